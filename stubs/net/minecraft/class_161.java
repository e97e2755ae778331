// Stand-in: plain stand-in of Minecraft's Advancement (its display and the names of its criteria, all required).
package net.minecraft;

import java.util.List;
import java.util.Optional;

public record class_161(Optional<class_185> comp_1913, List<String> criteria) {
}

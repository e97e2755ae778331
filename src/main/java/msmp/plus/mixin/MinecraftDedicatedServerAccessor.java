/*
 * Mixin accessor that exposes the managementServer field of class_3176 as a getter, with no
 * reflection needed.
 */
package msmp.plus.mixin;

import net.minecraft.class_11807;
import net.minecraft.class_3176;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_3176.class)
public interface MinecraftDedicatedServerAccessor {
    @Accessor("managementServer")
    class_11807 getManagementServer();
}

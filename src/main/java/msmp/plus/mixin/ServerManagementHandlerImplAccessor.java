/*
 * Mixin accessor that reads the server field of class_11997, typed as class_3176, with no
 * reflection needed.
 */
package msmp.plus.mixin;

import net.minecraft.class_11997;
import net.minecraft.class_3176;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_11997.class)
public interface ServerManagementHandlerImplAccessor {
	@Accessor("server")
	class_3176 getServer();
}

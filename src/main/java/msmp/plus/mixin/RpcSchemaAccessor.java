/*
 * Mixin invoker exposing the static registerEntry of class_11821, which returns a class_11822.
 */
package msmp.plus.mixin;

import net.minecraft.class_11821;
import net.minecraft.class_11822;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_11821.class)
public interface RpcSchemaAccessor {
	@Invoker("registerEntry")
	static class_11822 registerEntry(String reference, class_11821 schema) {
		// This body never runs, because Mixin replaces it with a call to the target method.
		throw new AssertionError("unreachable");
	}
}

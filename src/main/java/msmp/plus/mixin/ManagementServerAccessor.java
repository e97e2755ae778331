/*
 * Mixin accessor that lets other code call forEachConnection on class_11807, passing a callback
 * that receives each class_11795.
 */
package msmp.plus.mixin;

import java.util.function.Consumer;

import net.minecraft.class_11795;
import net.minecraft.class_11807;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_11807.class)
public interface ManagementServerAccessor {
    @Invoker("forEachConnection")
    void invokeForEachConnection(Consumer<class_11795> action);
}

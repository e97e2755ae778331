// Stand-in: plain stand-in of Minecraft's RegistryEntry and RegistryEntry.Reference.
package net.minecraft;

import java.util.Optional;

public interface class_6880<T> {
    T value();

    /** getKey */
    Optional<class_5321<T>> method_40230();

    /** Reference */
    class class_6883<T> implements class_6880<T> {
        private final class_5321<T> key;
        private final T value;

        public class_6883(class_5321<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public T value() {
            return value;
        }

        @Override
        public Optional<class_5321<T>> method_40230() {
            return Optional.of(key);
        }
    }
}

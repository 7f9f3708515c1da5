// Stand-in for Distant Horizons' client config: only the "Enable Rendering" entry, true at start.
package com.seibel.distanthorizons.core.config;

public class Config {

    public static class Client {
        public static final Entry<Boolean> quickEnableRendering = new Entry<>(true);
    }

    public static class Entry<T> {

        private volatile T value;

        public Entry(T value) {
            this.value = value;
        }

        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }
    }
}

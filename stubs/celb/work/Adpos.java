/*
 * Stand-in for the game engine's ad set-up (the engine is not rebuilt): one implementation a type,
 * which shows and hides that type's ad.
 */
package celb.work;

import java.util.EnumMap;

public class Adpos {

    private final EnumMap<ADType, AdTypeImpl> impls = new EnumMap<>(ADType.class);

    public AdTypeImpl getAdTypeImpl(ADType type) {
        AdTypeImpl impl = impls.get(type);
        if (impl == null) {
            impl = new AdTypeImpl();
            impls.put(type, impl);
        }
        return impl;
    }

    /** One type's ad: shown by the engine, hidden on the game's call. */
    public static class AdTypeImpl {
        public boolean visible;

        public void show() {
            visible = true;
        }

        public void hidden() {
            visible = false;
        }
    }
}

package core.util;

// maps the ordinals of DisplayMode to fixed case numbers, tolerating missing constants
class DisplayModeOrdinals
{
    /**
     * Sized and filled when the class is initialised. Ordinals of constants not set below stay 0.
     */
    static final int[] ordinalMap = new int[DisplayMode.values().length];
    static  {
        // NoSuchFieldError is thrown if the constant is absent from the DisplayMode loaded at run
        // time; that entry then simply stays 0.
        try { ordinalMap[DisplayMode.SHOW_CONTENT.ordinal()] = 1; } catch (NoSuchFieldError e) {}
        try { ordinalMap[DisplayMode.SHOW_AS_ARRAY.ordinal()] = 2; } catch (NoSuchFieldError e) {}
        try { ordinalMap[DisplayMode.SHOW_AS_COLLECTION.ordinal()] = 3; } catch (NoSuchFieldError e) {}
        try { ordinalMap[DisplayMode.SHOW_AS_TO_STRING.ordinal()] = 4; } catch (NoSuchFieldError e) {}
    }
}

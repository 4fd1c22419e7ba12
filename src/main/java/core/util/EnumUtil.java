/*
 * Looks up an enum constant by its exact name, returning the given default when the class or name
 * is null, the name is empty, or no constant matches.
 */
package core.util;

public class EnumUtil
{
    public static <T extends Enum<T>> T valueOfOrDefault(String name, Class<T> cls, T defaultValue)
    {
        T value = defaultValue;
        if (cls != null && name!=null && name.length()>0) {
            try {
                value = Enum.valueOf(cls, name);

            } catch (IllegalArgumentException ex) {
                // no value with given name
            }
        }
        return value;
    }
}

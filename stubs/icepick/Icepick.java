// Stand-in for Icepick: saves and restores @State fields through a Bundle by reflection.
package icepick;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Copies the {@link State} fields of an object (and of its superclasses) into a Bundle and back.
 * Values must be Parcelable or Serializable (boxed primitives, String, enums, ArrayList...); a
 * field holding anything else is skipped.
 */
public final class Icepick {

    private Icepick() {
    }

    public static void saveInstanceState(Object target, Bundle state) {
        if (state == null) {
            return;
        }
        // Fields are found by reflection at run time, and setAccessible lets private @State fields
        // be saved and restored too, whereas Icepick's annotation processor rejects private fields
        // at compile time.
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (!isState(field)) {
                    continue;
                }
                Object value = read(field, target);
                String key = key(field);
                // A value that is neither Parcelable nor Serializable is silently left out here,
                // while Icepick reports a field type it cannot bundle as a compile-time error.
                if (value == null) {
                    state.putSerializable(key, null);
                } else if (value instanceof Parcelable) {
                    state.putParcelable(key, (Parcelable) value);
                } else if (value instanceof Serializable) {
                    state.putSerializable(key, (Serializable) value);
                }
            }
        }
    }

    public static void restoreInstanceState(Object target, @Nullable Bundle state) {
        if (state == null) {
            return;
        }
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                String key = key(field);
                if (!isState(field) || !state.containsKey(key)) {
                    continue;
                }
                Object value = state.get(key);
                if (value == null && field.getType().isPrimitive()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, value);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Cannot restore " + key, e);
                }
            }
        }
    }

    private static boolean isState(Field field) {
        return field.isAnnotationPresent(State.class) && !Modifier.isStatic(field.getModifiers());
    }

    private static String key(Field field) {
        return field.getDeclaringClass().getName() + "#" + field.getName();
    }

    private static Object read(Field field, Object target) {
        try {
            field.setAccessible(true);
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot save " + key(field), e);
        }
    }
}

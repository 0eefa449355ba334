/*
 * Both lookup tables are filled once in the static initializer, before either method can run. The
 * int-to-Priority SparseArray is built by walking the EnumMap, so the two tables stay exact
 * inverses as long as no two priorities are given the same int.
 */
package app.priority;

import android.util.SparseArray;

import java.util.EnumMap;

import app.transport.Priority;

/**
 * Maps Priority enum values to the int values they are stored as, and back.
 */
public final class PriorityMapping {

    private static SparseArray<Priority> priorityByValue = new SparseArray<>();
    private static EnumMap<Priority, Integer> valueByPriority = new EnumMap<>(Priority.class);

    static {
        valueByPriority.put(Priority.DEFAULT, 0);
        valueByPriority.put(Priority.VERY_LOW, 1);
        valueByPriority.put(Priority.HIGHEST, 2);

        // Build the reverse lookup from the forward mapping
        for (Priority l : valueByPriority.keySet()) {
            priorityByValue.append(valueByPriority.get(l), l);
        }
    }


    /**
     * DEFAULT, VERY_LOW and HIGHEST give 0, 1 and 2. Any other Priority constant, or null, finds
     * no entry and throws IllegalStateException.
     */
    public static int toValue(Priority priority) {
        Integer value = valueByPriority.get(priority);
        if (value == null) {
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        }
        return value;
    }


    /**
     * The reverse of toValue: for example, 2 gives HIGHEST. Any int other than 0, 1 or 2 finds
     * nothing in the SparseArray and throws IllegalArgumentException.
     */
    public static Priority fromPriority(int priority) {
        Priority latency = priorityByValue.get(priority);
        if (latency == null) {
            throw new IllegalArgumentException("Unknown Priority for value " + priority);
        }
        return latency;
    }

}

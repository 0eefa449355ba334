/*
 * Builds a text description of library versions as space-separated name/version pairs. The set
 * given at construction is formatted once into libraryIdentifier. describe appends the registry's
 * versions, which it reads again on every call rather than caching them. getComponent registers
 * ComponentFactory as the creator of this provider.
 */
package app.component;

import b6.q_2;

import java.util.Iterator;
import java.util.Set;

public class ComponentInfo implements LibraryInfoProvider {
    private final String libraryIdentifier;
    private final LibraryVersionRegistry endpoint;

    ComponentInfo(Set<LibraryVersion> libraryVersions,
                  LibraryVersionRegistry endpoint) {
        this.libraryIdentifier = formatDependencies(libraryVersions);
        this.endpoint = endpoint;
    }

    /**
     * The LibraryVersion.class passed to q_2.j is the same class that ComponentFactory.a passes to
     * the container's b when it gathers the set for the constructor.
     */
    public static b6.d_2<LibraryInfoProvider> getComponent() {
        return b6.d_2.a(LibraryInfoProvider.class)
                .b(q_2.j(LibraryVersion.class))
                .f(ComponentFactory.getInstance())
                .d();
    }

    /**
     * Writes each entry as name/version, with one space between entries and none after the last.
     * For example, core 1.0 and ui 2.1 give "core/1.0 ui/2.1", in the set's iteration order. An
     * empty set gives an empty string.
     */
    private static String formatDependencies(Set<LibraryVersion> dependencies) {
        StringBuilder stringBuilder = new StringBuilder();
        for (Iterator<LibraryVersion> iterator = dependencies.iterator(); iterator.hasNext(); ) {
            LibraryVersion dependency = iterator.next();
            stringBuilder.append(dependency.getName());
            stringBuilder.append('/');
            stringBuilder.append(dependency.getVersion());
            if (iterator.hasNext()) {
                stringBuilder.append(' ');
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public String describe() {
        // With no registry versions the identifier is returned alone, so no trailing space is
        // added.
        if (endpoint.getVersions().isEmpty()) {
            return libraryIdentifier;
        }
        return libraryIdentifier + " " + formatDependencies(endpoint.getVersions());
    }
}

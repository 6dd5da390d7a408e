package com.ixtavik.android.gxsuite.switches;

import java.io.File;
import java.io.FileFilter;

/**
 * {@link java.io.FileFilter} keeping XML files whose name starts with a prefix.
 */
final class PrefixXmlFileFilter implements FileFilter {
    /**
     * Prefix to filter on (files are kept only if their name starts with this).
     */
    private final String prefix;

    /**
     * Constructor.
     *
     * @param aPrefix
     *      Prefix to filter on (files are kept only if their name starts with this).
     */
    PrefixXmlFileFilter(final String aPrefix) {
        super();
        prefix = aPrefix;
    }


    @Override
    public final boolean accept(final File pathname) {
        // Directories are rejected. The prefix and the ".xml" suffix are matched case-sensitively,
        // and a null prefix throws NullPointerException.
        return  pathname.isFile() &&
                pathname.getName().startsWith(prefix) &&
                pathname.getName().endsWith(".xml");
    }

}

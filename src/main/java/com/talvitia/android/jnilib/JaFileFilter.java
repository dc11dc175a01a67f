/*
 * Filename filter that accepts exactly the names ending in ".ja", case-sensitively: "data.ja"
 * passes and "data.JA" does not.
 */
package com.talvitia.android.jnilib;

import java.io.File;
import java.io.FilenameFilter;

class JaFileFilter implements FilenameFilter
{
	   final N3vPreferences preferences;
	   JaFileFilter(N3vPreferences preferences)
	   {
	       this.preferences = preferences;
	   }

       @Override
       public boolean accept(File dir, String filename) 
       {
           return (filename.endsWith(".ja"));
       }
       
}

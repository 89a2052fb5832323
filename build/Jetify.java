/*
 * Runs the Jetifier processor over each AAR path given on the command line, writing the result to
 * name.tmp and renaming it over the original. A name.jetified marker stamped with the AAR's
 * modification time lets later runs skip AARs that have not changed since.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.Collections;

/** Rewrites android.support references in the AARs named as arguments to AndroidX, in place (run by the pom). */
public class Jetify {
    public static void main(String[] args) throws Exception {
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        for (String name : args) {
            File aar = new File(name), done = new File(name + ".jetified"), tmp = new File(name + ".tmp");
            // A missing marker reads as time 0, so any existing AAR gets processed; a missing AAR
            // also reads as 0 and is skipped.
            if (done.lastModified() >= aar.lastModified()) continue;
            processor.transform2(Collections.singleton(new FileMapping(aar, tmp)), true, false);
            if (!tmp.renameTo(aar)) throw new IllegalStateException("jetify failed: " + name);
            done.createNewFile();
            done.setLastModified(aar.lastModified());
        }
    }
}

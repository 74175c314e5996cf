package com.huawei.isimanager.logmodel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Comparator;

/**
 * Gives a test class an appserver.home of its own, before logmodel is first used.
 */
public final class TestHome
{
    /**
     * Points appserver.home at a new folder beside the build's one. With config lines, its
     * config/logmod.config is the default one followed by those lines (a later key wins).
     */
    public static File prepare(String name, String... configLines) throws IOException
    {
        File home = new File(System.getProperty("appserver.home") + "-" + name).getAbsoluteFile();
        if (home.exists())
        {
            Files.walk(home.toPath()).sorted(Comparator.reverseOrder()).map(p -> p.toFile()).forEach(File::delete);
        }
        System.setProperty("appserver.home", home.getPath());
        if (configLines.length > 0)
        {
            File config = new File(home, "config/logmod.config");
            config.getParentFile().mkdirs();
            try (InputStream in = TestHome.class.getResourceAsStream("/logmod.config"))
            {
                Files.write(config.toPath(), (new String(in.readAllBytes()) + String.join("\n", configLines) + "\n")
                    .getBytes());
            }
        }
        return home;
    }
}

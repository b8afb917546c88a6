/*
 * Stores serialized Java objects as files in the app's cache directory, under a versioned
 * subfolder and then a per-user folder and a sub-folder. When the class loads it creates the
 * version folder and deletes everything else in the cache root except that folder and the WebView
 * data folder, so changing VERSION discards every file written under another version. Each write
 * also stores the current time in a "timeStamp" file next to the target, which getTimeStamp reads
 * back. readObject deletes a file it cannot deserialize.
 */
package de.pelraro.android.mailapp.cache;

import de.pelraro.android.mailapp.app.MailApp;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.io.FileUtils;

public class Cache
{
    public static final String TAG = "Cache";
    private static final String VERSION = "V3";

    /**
     * Resolved in the static initializer, so the app singleton must already exist when this class
     * is first used.
     */
    private static File cacheRoot = MailApp.getInstance().getCacheDir();
    private static File cacheFolder = new File(cacheRoot, VERSION);

    static
    {
        if(!cacheFolder.exists())
        {
            cacheFolder.mkdirs();
        }
        // Runs once per process, at class load, after the current version folder is ensured.
        clearOldCache();
    }

    private static void clearOldCache()
    {
        for (File f : cacheRoot.listFiles())
        {
            if(f.getName().equals(VERSION) || f.getName().equals("org.chromium.android_webview")){
                continue;
            }
            try
            {
                if(f.isDirectory()){
                    FileUtils.deleteDirectory(f);
                } else {
                    f.delete();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the path cacheFolder/userDir/folder/filename without creating anything; writeObject
     * creates missing parents.
     */
    protected static File getFile(String folder, String filename, String userDir)
    {
        File userFolder = new File(cacheFolder, userDir);
        File _folder = new File(userFolder, folder);
        return new File(_folder, filename);
    }

    /**
     * Returns null for a missing file. On a read or class error, the file is deleted and the
     * exception rethrown, so the next read of the same file returns null.
     */
    protected static Object readObject(File f) throws Exception
    {
        if(!f.exists())
        {
            return null;
        }
        try(ObjectInputStream ois = new ObjectInputStream(new FileInputStream(f)))
        {
            return ois.readObject();
        }
        catch (IOException | ClassNotFoundException e)
        {
            f.delete(); //delete corrupted cache files
            throw e;
        }
    }

    protected static void writeObject(File target, Object cacheObject)
    {
        try
        {
            if(target.getParentFile().exists() || target.getParentFile().mkdirs())
            {
                ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(target));
                oos.writeObject(cacheObject);
                oos.close();

                // The timestamp belongs to the directory, not the file, so every object in one
                // folder shares it and the latest write sets it.
                File touch = new File(target.getParent(), "timeStamp");
                DataOutputStream dis = new DataOutputStream(new FileOutputStream(touch));
                dis.writeLong(System.currentTimeMillis());
                dis.close();
            }
        }
        catch (Exception | Error e)
        {
            // Write failures are only printed, so callers cannot tell whether the object was
            // stored.
            e.printStackTrace();
        }

    }

    protected static long getTimeStamp(File f)
    {
        // Stays -1 when there is no timestamp file or it cannot be read.
        long ts = -1;
        try
        {
            File touch = new File(f.getParent(), "timeStamp");
            if(touch.exists())
            {
                try(DataInputStream dis = new DataInputStream(new FileInputStream(touch)))
                {
                    ts = dis.readLong();
                }
            }
        }
        catch (Exception e)
        {
            //unreadable timestamp: -1 is returned
        }
        return ts;
    }

    public static void clearUserCache(String userCacheFolder)
    {
        // Deletes the user's whole subtree under the current version folder.
        File folder = new File(cacheFolder, userCacheFolder);
        try
        {
            FileUtils.deleteDirectory(folder);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}

// Host part for running the app on Robolectric (no dex, no APK): ARouter finds its route tables by scanning the
// APK's dex files; on this host the classes are plain files on the class path, so this shadow lists them there.
package com.melvavio.stub.host;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

@Implements(ClassUtils.class)
public class ShadowClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
        Set<String> names = new HashSet<>();
        // ARouter yields every dex class starting with packageName; this, only .class files
        // directly in one class path folder.
        URL url = ShadowClassUtils.class.getClassLoader().getResource(packageName.replace('.', '/'));
        File[] files = url == null ? null : new File(url.toURI()).listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                if (name.endsWith(".class")) {
                    names.add(packageName + "." + name.substring(0, name.length() - ".class".length()));
                }
            }
        }
        return names;
    }
}

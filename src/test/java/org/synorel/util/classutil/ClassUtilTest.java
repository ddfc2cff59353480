package org.synorel.util.classutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.synorel.util.IntList;
import org.synorel.util.str.StringHelper;

public class ClassUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final String INT_LIST = "org/synorel/util/IntList.class";

    private static byte[] intListBytes() throws Exception {
        return IntList.class.getResourceAsStream("/" + INT_LIST).readAllBytes();
    }

    /** A directory and a jar, each holding IntList.class. */
    private File[] classFolders() throws Exception {
        File dir = tmp.newFolder("classes");
        File classFile = new File(dir, INT_LIST);
        classFile.getParentFile().mkdirs();
        Files.write(classFile.toPath(), intListBytes());
        File jar = new File(tmp.getRoot(), "lib.jar");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(jar))) {
            zip.putNextEntry(new ZipEntry(INT_LIST));
            zip.write(intListBytes());
        }
        return new File[] {dir, jar};
    }

    @Test
    public void listsClassesInDirectoriesJarsAndTheClassPath() throws Exception {
        File[] folders = classFolders();
        String expected = "org\\synorel\\util\\IntList.class";
        assertEquals(Arrays.asList(expected), ClassUtil.getClasses(folders[0].getPath()));
        assertEquals(Arrays.asList(expected, expected),
                ClassUtil.getClasses(folders[0] + File.pathSeparator + folders[1]));
        assertTrue(ClassUtil.getClasses().contains("org\\synorel\\util\\classutil\\ClassUtil.class"));
    }

    @Test
    public void pathClassLoaderDefinesClassesFromDirectoriesAndJars() throws Exception {
        for (File folder : classFolders()) {
            PathClassLoader loader = new PathClassLoader(folder.getPath());
            Class c = loader.findClass("org.synorel.util.IntList");
            assertSame(loader, c.getClassLoader());
            assertNotSame(IntList.class, c);
        }
    }

    @Test(expected = ClassNotFoundException.class)
    public void pathClassLoaderRefusesClassesNotOnItsPath() throws Exception {
        new PathClassLoader(classFolders()[0].getPath()).findClass("org.synorel.util.str.StringHelper");
    }

    @Test
    public void loadsFilesNextToTheCallersClass() throws Exception {
        assertEquals("next to the caller\n", StringHelper.readAll(ClassUtil.loadFileFromCallersClassDirectory("sample.txt")));
        assertEquals(getClass().getResource("sample.txt"), ClassUtil.getFileURLInCallersClassDirectory("sample.txt"));
    }

    @Test(expected = FileNotFoundException.class)
    public void loadingAMissingFileNextToTheCallerFails() throws Exception {
        ClassUtil.loadFileFromCallersClassDirectory("missing.txt");
    }

    @Test
    public void loadsAFontFromTheClassPath() throws Exception {
        Path classes = new File(getClass().getProtectionDomain().getCodeSource().getLocation().toURI()).toPath();
        Files.copy(new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf").toPath(), classes.resolve("TestFont.ttf"),
                StandardCopyOption.REPLACE_EXISTING);
        Font font = ClassUtil.loadFont("/TestFont.ttf");
        assertEquals("DejaVu Sans", font.getFamily());
    }

    public static class Bean implements Serializable {
        private String name;
        private List items = new ArrayList();

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List getItems() {
            return items;
        }
    }

    @Test
    public void reflectionSetsGetsAndDeepClonesBeans() throws Exception {
        Bean bean = new Bean();
        ReflectionUtil.setValue(bean, "_name", "first");
        assertEquals("first", ReflectionUtil.getValue(bean, "name"));
        bean.getItems().add("item");
        Bean copy = (Bean) ReflectionUtil.clone(bean);
        assertEquals("first", copy.getName());
        assertEquals(bean.getItems(), copy.getItems());
        assertNotSame(bean.getItems(), copy.getItems());
        assertEquals(Integer.MAX_VALUE, ReflectionUtil.getField(Integer.class, "MAX_VALUE"));

        javax.swing.JLabel label = new javax.swing.JLabel("text");
        javax.swing.ImageIcon icon = new javax.swing.ImageIcon();
        ReflectionUtil.setValue(label, "iconTextGap", 7);
        ReflectionUtil.setValue(label, "icon", icon);
        ReflectionUtil.setValue(label, "text", null);
        assertEquals(7, label.getIconTextGap());
        assertSame(icon, label.getIcon());
        assertNull(label.getText());
    }

    @Test(expected = NoSuchMethodException.class)
    public void reflectionRefusesAnUnknownProperty() throws Exception {
        ReflectionUtil.getValue(new Bean(), "colour");
    }

    @Test
    public void stackTraceUtilNamesTheCurrentAndCallingFrames() {
        assertTrue(StackTraceUtil.getCurrentStackLocation(),
                StackTraceUtil.getCurrentStackLocation().startsWith(getClass().getName() + ".stackTraceUtilNamesTheCurrentAndCallingFrames("));
        assertEquals(getClass().getName(), StackTraceUtil.getCurrentClassName());
        assertEquals("stackTraceUtilNamesTheCurrentAndCallingFrames", StackTraceUtil.getCurrentMethodName());
        assertEquals(getClass().getName(), callerOfThis());
        String trace = StackTraceUtil.getStackTrace(new RuntimeException("outer", new IllegalStateException("inner")));
        assertTrue(trace.startsWith("java.lang.RuntimeException: outer\n"));
        assertTrue(trace.contains("Caused By: java.lang.IllegalStateException: inner\n"));
    }

    private static String callerOfThis() {
        return StackTraceUtil.getCallerClassName();
    }

    @Test
    public void versionReaderReadsTheVersionFileInAFolder() throws Exception {
        Properties props = new Properties();
        props.setProperty("build.version", "1.2.3");
        props.setProperty("build.modtime", "2026-12-10 12:00");
        props.setProperty("build.user", "builder");
        try (FileOutputStream out = new FileOutputStream(new File(tmp.getRoot(), VersionReader.VERSION_PROP_FILENAME))) {
            props.store(out, null);
        }
        String root = tmp.getRoot().getPath();
        assertEquals("1.2.3", VersionReader.getVersion(root));
        assertEquals("2026-12-10 12:00", VersionReader.getModTime(root));
        assertEquals("builder", VersionReader.getUser(root));
    }

    @Test(expected = IllegalArgumentException.class)
    public void versionReaderRefusesAFolderWithoutVersionFile() {
        VersionReader.getVersion(tmp.getRoot().getPath());
    }
}

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Stream;
import java.util.zip.ZipFile;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * usage: java -cp <asm jars> ArouterRegister.java ARouterApiClasses.jar CLASSES_DIR [SCAN_DIR...]
 * Does what the arouter-register Gradle plugin did: writes CLASSES_DIR/.../core/LogisticsCenter.class, taken
 * from the library's classes.jar (so a second run gives the same class), with loadRouterMap() calling
 * register("com.alibaba.android.arouter.routes.ARouter$$Root$$x") for every Root, Providers and Interceptors
 * table found in the routes package under CLASSES_DIR and the SCAN_DIRs (.class or .java files). The calls
 * set registerByPlugin, so ARouter.init uses these tables and does not scan dex files.
 */
public class ArouterRegister {
    static final String CENTER = "com/alibaba/android/arouter/core/LogisticsCenter";
    static final String ROUTES = "com/alibaba/android/arouter/routes";

    public static void main(String[] a) throws IOException {
        Path out = Paths.get(a[1]);
        TreeSet<String> names = new TreeSet<>();
        for (int i = 1; i < a.length; i++) {
            Path dir = Paths.get(a[i]).resolve(ROUTES);
            if (!Files.isDirectory(dir)) continue;
            try (Stream<Path> s = Files.list(dir)) {
                s.map(p -> p.getFileName().toString().replaceAll("\\.(class|java)$", ""))
                        .filter(n -> n.matches("ARouter\\$\\$(Root|Providers|Interceptors)\\$\\$\\w+"))
                        .forEach(n -> names.add(ROUTES.replace('/', '.') + "." + n));
            }
        }
        byte[] pristine;
        try (ZipFile jar = new ZipFile(a[0]); InputStream in = jar.getInputStream(jar.getEntry(CENTER + ".class"))) {
            pristine = in.readAllBytes();
        }
        ClassReader cr = new ClassReader(pristine);
        ClassWriter cw = new ClassWriter(cr, ClassWriter.COMPUTE_MAXS);
        List<String> done = new ArrayList<>();
        cr.accept(new ClassVisitor(Opcodes.ASM8, cw) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] exc) {
                MethodVisitor mv = super.visitMethod(access, name, desc, sig, exc);
                if (!name.equals("loadRouterMap") || !desc.equals("()V")) return mv;
                return new MethodVisitor(Opcodes.ASM8, mv) {
                    @Override
                    public void visitFieldInsn(int op, String owner, String field, String fdesc) {
                        super.visitFieldInsn(op, owner, field, fdesc);
                        if (op == Opcodes.PUTSTATIC && owner.equals(CENTER) && field.equals("registerByPlugin")) {
                            for (String n : names) {
                                super.visitLdcInsn(n);
                                super.visitMethodInsn(Opcodes.INVOKESTATIC, CENTER, "register", "(Ljava/lang/String;)V", false);
                                done.add(n);
                            }
                        }
                    }
                };
            }
        }, 0);
        if (done.size() != names.size()) throw new IllegalStateException("registerByPlugin = false not found in loadRouterMap");
        Path target = out.resolve(CENTER + ".class");
        Files.createDirectories(target.getParent());
        Files.write(target, cw.toByteArray());
        System.out.println("arouter-register: LogisticsCenter registers " + names);
    }
}

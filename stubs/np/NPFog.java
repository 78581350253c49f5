/*
 * Stand-in for np.NPFog, outside code that an APK protector injects and that can't be had here.
 * The real one turns a hidden number into a resource id; this one decodes nothing and hands the
 * number back unchanged. Each number the app uses is declared as a resource at exactly that id
 * (src/main/res/values/public.xml), with an empty value.
 */
package np;

public final class NPFog {
    private NPFog() {
    }

    public static int d(int id) {
        return id;
    }
}

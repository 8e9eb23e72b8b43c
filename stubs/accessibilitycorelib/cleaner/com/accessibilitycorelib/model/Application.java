// Stand-in for the cleaner.com.accessibilitycorelib library's model.Application (a private
// module, served by no registry): an app handed to the library's services, by package name, with
// the sizes the project shows for it.
package cleaner.com.accessibilitycorelib.model;

public class Application {

    private String packageName;
    private long size;
    private long cacheSize;

    public Application() {
    }

    /**
     * Nothing reads the pid, so it is not kept.
     */
    public Application(int pid, String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }
}

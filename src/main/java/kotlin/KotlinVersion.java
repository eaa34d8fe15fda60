package kotlin;

/**
 * A version number made of major, minor and patch components.
 */
public final class KotlinVersion implements Comparable<KotlinVersion> {
    /**
     * The version 1.3.61
     */
    public static final KotlinVersion CURRENT = new KotlinVersion(1, 3, 61);

    private final int major;
    private final int minor;
    private final int patch;
    private final int version;

    /**
     * Creates a new instance of the version class, given its major, minor and patch
     * components, each of which must be in the range 0-255.
     */
    public KotlinVersion(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        // The packed value alone drives equality, ordering and the hash.
        this.version = versionOf(major, minor, patch);
    }

    /**
     * Packs the given version components into an integer, each of which must be
     * in the range 0-255
     */
    private final int versionOf(int major, int minor, int patch) {
        // Checked before packing because a component above 255 would spill into the next field.
        // For example, 1.256.0 would pack the same as 2.0.0.
        if (major < 0 || major > 255 || minor < 0 || minor > 255 || patch < 0 || patch > 255) {
            throw new IllegalArgumentException("Version components are out of range: " + major + "." + minor + "." + patch);
        }
        // Major uses bits 16-23, minor bits 8-15 and patch bits 0-7, e.g. 1.3.61 gives
        // 65536+768+61 = 66365.
        return (major << 16) + (minor << 8) + patch;
    }

    /**
     * Performs an equality check
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // The class is final, so instanceof here is an exact type check.
        if (other instanceof KotlinVersion) return this.version == ((KotlinVersion) other).version;
        return false;
    }

    /**
     * Compares the packed values; negative, zero or positive depending on which version is newer.
     */
    @Override
    public int compareTo(KotlinVersion other) {
        // Subtraction cannot overflow because both packed values are between 0 and 0xFFFFFF.
        return this.version - other.version;
    }

    /**
     * Returns the version's integer code
     */
    @Override
    public int hashCode() {
        return this.version;
    }

    /**
     * Renders the version as a string.
     */
    @Override
    public String toString() {
        // The leading empty string forces string concatenation instead of int addition.
        return "" + this.major + "." + this.minor + "." + this.patch;
    }
}

package items;

/**
 * Names a value that was looked for and not found.
 */
public final class MissingItem {
    private final String name;

    public MissingItem(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

package options;

/**
 * A value of a list setting: stored as its entity name and read back through parseEntityName.
 */
public interface UnitType {
    String getEntityName();

    /**
     * The constant whose entity name is str, or this one when none matches.
     */
    UnitType parseEntityName(String str);
}

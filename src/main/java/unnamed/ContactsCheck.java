package unnamed;

/** A vault task: kind 11 tells whether the vault key exists. */
public final class ContactsCheck implements ConditionCheck {
    public final int kind;

    public ContactsCheck(int kind) {
        this.kind = kind;
    }

    @Override
    public Object compute() throws Exception {
        return KeyWrapTask.openKeyStore().containsAlias(KeyWrapTask.ALIAS);
    }
}

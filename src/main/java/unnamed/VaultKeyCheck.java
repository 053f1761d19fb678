package unnamed;

/** A vault task: kind 11 tells whether the vault key exists. */
public final class VaultKeyCheck implements ConditionCheck {
    public VaultKeyCheck(int kind) {
    }

    @Override
    public Object compute() throws Exception {
        return KeyWrapTask.openKeyStore().containsAlias(KeyWrapTask.ALIAS);
    }
}

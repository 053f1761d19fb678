package unnamed;

/** One contact being read: its name and the sets of its phones and e-mail addresses. */
public final class ContactEntry {
    public final Object name;
    public final Object phones;
    public final Object emails;

    public ContactEntry(Object name, Object phones, Object emails) {
        this.name = name;
        this.phones = phones;
        this.emails = emails;
    }
}

// Stand-in for Realm's model base class (see Realm.java).
package io.realm;

public abstract class RealmObject {
    /** The store holding this object, null while it is not stored. */
    transient Realm.Store store;

    public final void deleteFromRealm() {
        // An object that is not stored is skipped here; Realm throws for it.
        if (store != null)
            store.delete(this);
    }
}

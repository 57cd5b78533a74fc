// Stand-in for Realm's exception (see io/realm/Realm.java); the in-memory store has no schema to
// migrate, so it is never thrown.
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {
}

// Stand-in for Realm (its engine is native Android code that cannot load on the JVM): an
// in-memory store per configuration name, holding copies of the inserted objects; rows read from
// it are those stored objects, so changes made to them are kept.
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm implements Closeable {
    private static final Map<String, Store> STORES = new HashMap<>();

    private final RealmConfiguration configuration;
    private final Store store;
    private boolean closed;

    private Realm(RealmConfiguration configuration, Store store) {
        this.configuration = configuration;
        this.store = store;
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        synchronized (STORES) {
            return new Realm(configuration, STORES.computeIfAbsent(configuration.name, name -> new Store()));
        }
    }

    /**
     * Unlike Realm, which refuses to delete a Realm that still has open instances, this stub drops
     * the store whatever is open.
     */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        synchronized (STORES) {
            return STORES.remove(configuration.name) != null;
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz);
    }

    /** Writes of one store run one at a time, as in Realm. */
    public void beginTransaction() {
        store.writeLock.lock();
    }

    public void commitTransaction() {
        store.writeLock.unlock();
    }

    /**
     * Realm throws IllegalStateException when this is called outside a write transaction; this
     * stub makes no such check.
     */
    public void insertOrUpdate(Collection<? extends RealmObject> objects) {
        for (RealmObject object : objects)
            store.put(copy(object));
    }

    /** Runs the transaction on a thread of its own, with a Realm of the same configuration. */
    public void executeTransactionAsync(Transaction transaction) {
        new Thread(() -> {
            Realm realm = getInstance(configuration);
            realm.beginTransaction();
            try {
                transaction.execute(realm);
            } finally {
                // The transaction is committed even when execute throws, so its writes are kept;
                // Realm cancels the transaction on an exception and discards them.
                realm.commitTransaction();
                realm.close();
            }
        }).start();
    }

    @Override
    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    /** The fields Realm stores: those of the model classes, less static, transient and @Ignore ones. */
    static List<Field> storedFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class; c = c.getSuperclass())
            for (Field field : c.getDeclaredFields())
                if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !field.isAnnotationPresent(Ignore.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
        return fields;
    }

    private static RealmObject copy(RealmObject object) {
        try {
            RealmObject copy = object.getClass().getDeclaredConstructor().newInstance();
            for (Field field : storedFields(object.getClass()))
                field.set(copy, field.get(object));
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static class Store {
        final ReentrantLock writeLock = new ReentrantLock();
        private final Map<Class<?>, Map<Object, RealmObject>> tables = new HashMap<>();

        synchronized void put(RealmObject object) {
            Object key = object;
            for (Field field : storedFields(object.getClass()))
                if (field.isAnnotationPresent(PrimaryKey.class))
                    try {
                        key = field.get(object);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
            Map<Object, RealmObject> table = tables.computeIfAbsent(object.getClass(), c -> new LinkedHashMap<>());
            RealmObject replaced = table.put(key, object);
            if (replaced != null)
                replaced.store = null;
            object.store = this;
        }

        synchronized void delete(RealmObject object) {
            Map<Object, RealmObject> table = tables.get(object.getClass());
            if (table != null)
                table.values().remove(object);
            object.store = null;
        }

        synchronized List<RealmObject> rows(Class<?> clazz) {
            Map<Object, RealmObject> table = tables.get(clazz);
            return table == null ? new ArrayList<>() : new ArrayList<>(table.values());
        }
    }
}

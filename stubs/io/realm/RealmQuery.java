// Stand-in for Realm's queries (see Realm.java): equality conditions on stored fields.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final Realm.Store store;
    private final Class<E> clazz;
    private final List<Object[]> conditions = new ArrayList<>();

    RealmQuery(Realm.Store store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        Field field = Realm.storedFields(clazz).stream()
                .filter(f -> f.getName().equals(fieldName)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No field " + fieldName + " in " + clazz.getSimpleName()));
        conditions.add(new Object[]{field, value});
        return this;
    }

    /**
     * Rows are taken when findAll runs, so objects inserted later never appear, unlike Realm's
     * auto-updating results on looper threads.
     */
    public RealmResults<E> findAll() {
        List<E> rows = new ArrayList<>();
        for (RealmObject row : store.rows(clazz))
            if (matches(row))
                rows.add(clazz.cast(row));
        return new RealmResults<>(rows);
    }

    private boolean matches(RealmObject row) {
        for (Object[] condition : conditions) {
            try {
                if (!Objects.equals(((Field) condition[0]).get(row), condition[1]))
                    return false;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return true;
    }
}

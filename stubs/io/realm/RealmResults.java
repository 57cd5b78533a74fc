// Stand-in for Realm's query results (see Realm.java). Live as Realm's are: rows deleted after the
// query drop out of size() and get(); an iterator walks the rows as they were when it began.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final List<E> rows;

    RealmResults(List<E> rows) {
        this.rows = rows;
    }

    private List<E> live() {
        List<E> live = new ArrayList<>();
        // Rows stored after the query never join, unlike Realm's.
        for (E row : rows)
            if (row.store != null)
                live.add(row);
        return live;
    }

    @Override
    public E get(int index) {
        return live().get(index);
    }

    @Override
    public int size() {
        return live().size();
    }

    @Override
    public Iterator<E> iterator() {
        return live().iterator();
    }
}

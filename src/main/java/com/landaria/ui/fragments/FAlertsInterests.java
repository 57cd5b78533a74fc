/*
 * Shows the push-notification interest tags as a list of toggles and keeps each tag's selection in
 * Realm. init opens a UI-thread Realm and starts setupItems. setupItems merges the configured tags
 * with the selections already stored in Realm on a background thread. Back on the UI thread it
 * reads the rows again, hiding tags that need login when no user is logged in, and puts them in
 * mItems for the adapter. Flipping a toggle saves the new selection in an async Realm transaction
 * and passes that tag to HPush.sendTags. Whether toggles are enabled follows the main push setting
 * read from FAlertsSettings.
 */
package com.landaria.ui.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.landaria.R;
import com.landaria.config.entities.AppConfig;
import com.landaria.config.entities.ConfTagItem;
import com.landaria.helpers.HPush;
import com.landaria.loginregister.HUser;
import com.landaria.ui.customviews.ToggleView;
import com.landaria.ui.customviews.ToggleView.ToggleViewWithExtrasCallback;
import com.landaria.ui.fragments.bases.FAlertsBase;
import com.landaria.utils.UString;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.exceptions.RealmMigrationNeededException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FAlertsInterests
        extends FAlertsBase
{
    //region Constants
    private static final String TAG = UString.makeTag(FAlertsInterests.class);
    private final int           SWIPE_TO_REFRESH_DELAY_HIDE_MS  = 2000;
    //endregion

    //region Variables - UI
    private RecyclerView              list_view;
    private SwipeRefreshLayout        pull_to_refresh;
    private LinearLayoutManager       mLayoutManager;
    private AdapterInterests          mAdapter;
    //endregion

    //region Variables
    private boolean                   mAllPushesAreSwitchedOn         = true;
    /**
     * Realm used on the UI thread. It is opened in init and closed and set to null in onDestroy,
     * and onPostExecute and the toggle callback check it for that reason.
     */
    private Realm                     mRealm;
    //endregion

    //region Variables - Choosers
    private ArrayList<ConfTagItem>    mItems;
    //endregion

    //region Lifecycle
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root_view = inflater.inflate(R.layout.frag_alerts_interests, container, false);
        init(root_view);
        return root_view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Setting the field to null also makes a background load that ends after destruction stop
        // in onPostExecute instead of querying a closed Realm.
        if (mRealm != null)
        {
            mRealm.close();
            mRealm = null;
        }
    }
    //endregion

    //region Override
    public void onFragOutOfView(){}

    public void onFragCameInView()
    {
        // Reads the main push setting again each time the fragment is shown, because it may have
        // changed on another screen.
        setSwitchesEnableState();
    }

    public void updateSwitchListOnLoginStateChanged(boolean isLoggedIn)
    {
        // The flag is not passed on; the full reload checks HUser itself in onPostExecute, which
        // shows or hides tags that need login.
        setupItems();
    }
    //endregion

    //region Helpers (init, setupItems)
    private void init(View root_view)
    {
        // Basic UI
        list_view                           = root_view.findViewById(R.id.alerts_interests_list);
        pull_to_refresh                     = root_view.findViewById(R.id.alerts_interests_pulltorefresh_container);
        // Pull-to-refresh is off; the list reloads only through setupItems.
        pull_to_refresh.setEnabled(false);

        // Realm
        RealmConfiguration realmConfig = new RealmConfiguration.Builder().build();
        try
        {
            mRealm           = Realm.getInstance(realmConfig);
        }
        catch (RealmMigrationNeededException e)
        {
            // When the schema needs migration, the Realm file is deleted and reopened empty, which
            // drops all stored selections.
            Realm.deleteRealm(realmConfig);
            mRealm = Realm.getInstance(realmConfig);
        }

        // Adapter
        mAdapter                            = new AdapterInterests(getActivity(), mListItemToggleCallback);
        mLayoutManager                      = new LinearLayoutManager(getActivity());
        list_view.setLayoutManager(mLayoutManager);
        list_view.setAdapter(mAdapter);

        // Setup items
        setupItems();
    }

    private void setupItems()
    {
        // Realm instances stay on the thread that opened them, so the background work opens its
        // own bg_realm and the UI thread re-queries through mRealm afterwards.
        new AsyncTask<Void, Void, Void>()
        {
            //region Overrides (doInBackground, onPostExecute)
            @Override
            protected Void doInBackground(Void... params)
            {
                // If the activity is gone, abort all operations
                if (getActivity() == null)
                    return null;

                // Realm
                ArrayList<String>   tag_ids            = null;
                Realm bg_realm;
                RealmConfiguration  realmConfig        = new RealmConfiguration.Builder().build();
                try
                {
                    bg_realm = Realm.getInstance(realmConfig);
                }
                catch (RealmMigrationNeededException e)
                {
                    Realm.deleteRealm(realmConfig);
                    bg_realm = Realm.getInstance(realmConfig);
                }

                // POJOs
                ArrayList<ConfTagItem> pojo_list = AppConfig.instance().pushNotifications.tags;
                // Null config entries are left out, as Realm cannot store them.
                if (pojo_list != null)
                {
                    // The list is copied before nulls are removed, so the list held in AppConfig
                    // is not changed.
                    pojo_list = new ArrayList<>(pojo_list);
                    pojo_list.removeAll(Collections.singleton(null));
                }

                // POJOs - Map to Realm
                if (pojo_list != null && pojo_list.size() > 0)
                {
                    // tag_ids stays null when the config has no tags, and then no stored row
                    // passes the check that its id still exists.
                    tag_ids = new ArrayList<>();

                    for (ConfTagItem pojo_row : pojo_list)
                        if (pojo_row != null)
                        {
                            // mapToRealm is called on each config row before any row is written.
                            pojo_row.mapToRealm();

                            // Keep track of existing IDs
                            tag_ids.add(pojo_row.getId());
                        }
                }

                // POJOs - Update selected states (from Realm database)
                bg_realm.beginTransaction();
                {
                    // Stored selections are read into a map first, because the stored rows are
                    // deleted below.
                    RealmResults<ConfTagItem>   realm_list  = bg_realm.where(ConfTagItem.class).findAll();
                    Map<String, Boolean>        selected_states                 = new HashMap<>();

                    // Collect states
                    for (ConfTagItem realm_row : realm_list)
                        selected_states.put(realm_row.getId(), realm_row.isSelected());

                    // Set states
                    if (pojo_list != null)
                        for (ConfTagItem pojo_row : pojo_list)
                            if (selected_states.get(pojo_row.getId()) != null)
                                pojo_row.setSelected(selected_states.get(pojo_row.getId()));

                    // Clear database
                    for (ConfTagItem realm_row : realm_list)
                        realm_row.deleteFromRealm();

                    // Re-populate database
                    ArrayList<ConfTagItem> filtered_pojo_list = new ArrayList<>();
                    if (realm_list.size() != 0)
                    {
                        for (ConfTagItem realm_row : realm_list)
                        {
                            // Stored rows whose id is blank or missing from the current config are
                            // deleted; the others go into filtered_pojo_list.
                            if (realm_row != null)
                                // Check if tag still exists in the config
                                if (UString.stringExists(realm_row.getId()) && tag_ids != null && tag_ids.contains(realm_row.getId()))
                                    filtered_pojo_list.add(realm_row);
                                else
                                    realm_row.deleteFromRealm();
                        }
                    }

                    // The config rows, which now carry the restored selections, are written with
                    // insertOrUpdate only when no stored row was kept and the config has at least
                    // one tag.
                    if (filtered_pojo_list.size() == 0 && pojo_list != null && pojo_list.size() > 0)
                        bg_realm.insertOrUpdate(pojo_list);
                }
                // The commit runs before close; bg_realm is closed either way, but without the
                // commit the deletes and inserts would not be saved.
                bg_realm.commitTransaction();

                // Close Realm
                bg_realm.close();

                return null;
            }

            @Override
            protected void onPostExecute(Void result)
            {
                // A null mRealm means onDestroy has already run, so the result is dropped.
                if (mRealm == null)
                    return;

                RealmResults<ConfTagItem> realm_list;

                // Do basic login filtering alone
                if (HUser.instance().isLoggedIn())
                {
                    realm_list = mRealm.where(ConfTagItem.class).findAll();
                }
                else
                {
                    realm_list = mRealm
                            .where(ConfTagItem.class)
                            .equalTo("requiresLogin", false)
                            .findAll();
                }

                // Copy to normal list
                ArrayList<ConfTagItem> pojo_list = new ArrayList<>();
                // subList(0, size) covers every result, so the adapter gets all filtered rows as a
                // plain ArrayList.
                pojo_list.addAll(realm_list.subList(0, realm_list.size()));

                // Map to POJO
                for (ConfTagItem pojo_row : pojo_list)
                {
                    if (pojo_row != null)
                        pojo_row.realmToMap();
                }

                // The list is handed to the adapter on the UI thread.
                onTagsAvailable(pojo_list);
            }
            //endregion
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void onTagsAvailable(ArrayList<ConfTagItem> items)
    {
        mItems = items;
        // The whole list is rebound because the row set may have changed completely.
        mAdapter.notifyDataSetChanged();

        // Re-send the tags
        HPush.sendTags(false, false, null);
    }

    private void setSwitchesEnableState()
    {
        // The value is only saved here; the adapter rebinds each row so the new state is picked
        // up.
        mAllPushesAreSwitchedOn = FAlertsSettings.shouldReceivePushNotifs(getActivity());

        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }
    //endregion

    //region AdapterInterests
    private class AdapterInterests
            extends RecyclerView.Adapter<AdapterInterests.InterestViewHolder>
    {
        //region Variables
        private LayoutInflater mInflater;

        private ToggleViewWithExtrasCallback.OnToggleViewWithExtrasListener<ConfTagItem> mListItemToggleCallback;
        //endregion

        //region Constructors
        public AdapterInterests(@NonNull Context context, @NonNull ToggleViewWithExtrasCallback.OnToggleViewWithExtrasListener<ConfTagItem> listener)
        {
            mInflater                   = LayoutInflater.from(context);
            mListItemToggleCallback     = listener;
        }
        //endregion

        //region Overrides (getItemCount, onCreateViewHolder, onBindViewHolder)
        @Override
        public int getItemCount()
        {
            // mItems is null until the first load finishes, so the list shows no rows before that.
            return mItems == null ? 0 : mItems.size();
        }

        @Override
        public InterestViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = mInflater.inflate(R.layout.list_item_interests, parent, false);
            return new InterestViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final InterestViewHolder holder, final int position)
        {
            ConfTagItem item = mItems.get(position);

            // The callback wrapper carries the item and its position so the listener knows which
            // tag was flipped.
            holder.toggle.setup(
                    item.getLabel(),
                    item.isSelected(),
                    null,
                    new ToggleViewWithExtrasCallback<>(mListItemToggleCallback, item, position));

            // Enforce the toggle state
            holder.toggle.setState(item.isSelected());

            // Set the switch movement to be enabled if the main switch is on
            if (FTabAlerts.isSwitchMove)
                holder.toggle.setToggleEnableState(FAlertsSettings.shouldReceivePushNotifs(getActivity()));

            // The flag is cleared only when the last position is bound, so it stays set until the
            // final row has been drawn.
            if (FTabAlerts.isSwitchMove && ((getItemCount() - 1) == position))
                FTabAlerts.isSwitchMove = false;
        }
        //endregion

        //region InterestViewHolder
        public class InterestViewHolder
                extends RecyclerView.ViewHolder
        {
            //region Variables
            public View         content_view;
            public ToggleView   toggle;
            //endregion

            //region Constructors
            public InterestViewHolder(View view)
            {
                super(view);

                content_view    = view;
                // The ToggleView inside the row layout receives the label, state and callback in
                // onBindViewHolder.
                toggle          = view.findViewById(R.id.list_item_interests_switch);
            }
            //endregion
        }
        //endregion
    }
    //endregion

    //region Callbacks
    private ToggleView.ToggleViewWithExtrasCallback.OnToggleViewWithExtrasListener<ConfTagItem> mListItemToggleCallback = new ToggleViewWithExtrasCallback.OnToggleViewWithExtrasListener<ConfTagItem>()
    {
        @Override
        public void onToggleViewWithExtrasListener(ToggleView checkbox, final ConfTagItem item, final int position, final boolean isChecked)
        {
            // After onDestroy the Realm is null or closed, and the flip is then neither saved nor
            // sent.
            if (mRealm != null && !mRealm.isClosed())
            {
                // Only the id is captured. The transaction runs on a background thread and must
                // look up its own copy of the row, because Realm objects stay on the thread that
                // loaded them.
                final String tag_id = item.getId();

                mRealm.executeTransactionAsync(new Realm.Transaction()
                {
                    @Override
                    public void execute(Realm realm)
                    {
                        RealmResults<ConfTagItem>   tags = realm.where(ConfTagItem.class).equalTo("id", tag_id).findAll();

                        // The row is updated only when exactly one row has the id. If no row or
                        // more than one row matches, the toggle changes nothing in Realm.
                        if (tags.size() == 1)
                        {
                            ConfTagItem item = tags.get(0);
                            item.setSelected(isChecked);

                            ArrayList<ConfTagItem> list = new ArrayList<>();
                            list.add(item);
                            // HPush.sendTags receives the changed row from inside the transaction,
                            // before it commits.
                            HPush.sendTags(list);
                        }
                    }
                });
            }
        }
    };
    //endregion
}

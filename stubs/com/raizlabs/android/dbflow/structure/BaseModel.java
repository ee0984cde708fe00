// Stand-in for DBFlow 4: a model that saves, updates and deletes itself through its ModelAdapter.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Base of stored models. The adapter is looked up on each call, so the model keeps no state of
 * its own and stays plain for Gson and Serializable.
 */
public class BaseModel {

    /** Updates the row when it exists, else inserts it. True on success. */
    public boolean save() {
        return getModelAdapter().save(this);
    }

    /** Inserts a new row and writes the assigned id into the model. Returns the row id or -1. */
    public long insert() {
        return getModelAdapter().insert(this);
    }

    /** Updates the model's row. True when a row was changed. */
    public boolean update() {
        return getModelAdapter().update(this);
    }

    /** Deletes the model's row and resets its id to 0. True when a row was removed. */
    public boolean delete() {
        return getModelAdapter().delete(this);
    }

    /** True when the model's row is in the table. */
    public boolean exists() {
        return getModelAdapter().exists(this);
    }

    @SuppressWarnings("unchecked")
    private ModelAdapter<BaseModel> getModelAdapter() {
        return (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
    }
}

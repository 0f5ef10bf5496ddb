package com.dorvovan.oaf.api;

import com.dorvovan.oaf.api.storage.Storage;

/** The reader exposes no Storage operations this app uses. */
public class StorageImpl implements Storage {
}

// Stand-in for the Firestore client class (not served here), written from the app's calls:
// FirebaseFirestore.getInstance().clearPersistence(). The app keeps no Firestore data.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseFirestore {

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public Task<Void> clearPersistence() {
        return Tasks.forResult(null);
    }
}

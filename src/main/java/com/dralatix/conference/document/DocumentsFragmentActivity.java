/*
 * Hosts the document list as a fragment: onCreate sets the basic fragment layout and runs
 * setupActivity, then bindContents places a new DocumentsListFragment into the R.id.content
 * container.
 */
package com.dralatix.conference.document;

import android.os.Bundle;

import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.walmart.multi.R;

public class DocumentsFragmentActivity extends QMActionBarFragmentActivity {
   
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.list_fragment_activity_basic);
        
        setupActivity();
        
        bindContents();
        
        styleViews();
        
    }
    
    @Override
    protected void styleViews(){
        
    }
    
    @Override
    protected void bindContents(){
        
        // Passing null leaves the fragment without arguments, because newInstance only sets them
        // for a non-null bundle.
        DocumentsListFragment frag = DocumentsListFragment.newInstance(null);
        
        getSupportFragmentManager().beginTransaction()
        .replace(R.id.content, frag)
        .commit();
        
    }
    
}

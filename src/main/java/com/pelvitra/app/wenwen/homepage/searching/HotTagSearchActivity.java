/*
 * Shows a search box above two grids: hot keywords loaded from the server, and this account's
 * search history read from shared preferences. onCreate posts the hot-keyword request and fills
 * the history grid; doMessage fills the hot grid from replies whose Action is GetHotWords. A typed
 * search in doFind updates the stored history, redraws the history grid and opens
 * ClassSearchActivity with the word as its "tag" extra. Tapping a word in either grid opens
 * ClassSearchActivity directly without changing the history. Both grids are refreshed only through
 * initAdapter, which installs a new XAdapter.
 */
package com.pelvitra.app.wenwen.homepage.searching;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvitra.app.wenwen.BaseActivity;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.XAdapter;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.widget.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotTagSearchActivity
    extends BaseActivity
    implements IRecvSocketData, IRecvSocketError, ITopLeftButtonAction
{
    ImageView mDelWords;
    String mSearchWord;     //////// name are searched or clicks
    EditText mSearchText;
    GridView mHotTags;
    GridView mMyTags;

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        // The layout is set before super.onCreate. The lines below use mSearchText and mMyTags,
        // which only initComponents assigns, so initComponents must have run by then.
        setContentView( R.layout.ww_hottagsearchactivity );
        super.onCreate( savedInstanceState );

        try
        {
            ////////// for hot tags request hot topic list with pageindex and pagesize
            String postdata = "{\"type\":\"0\",\"page\":\"1\",\"pagesize\":\"12\"}";
            // Requests page 1 of 12 hot keywords, with every value sent as a string; any exception
            // while posting is ignored and the hot grid stays empty.
            postMessage( 57424, postdata );
        }
        catch( Exception e )
        {
        }//try

        ///////////////////////////////////////////////////
        // load the saved search history into mMyTags
        SharedPreferences sh = this.getSharedPreferences( "com.pelvitra.app.wenwen", Context.MODE_PRIVATE );
        // The history is one "&"-joined string per account, under the same key that
        // ClassSearchActivity updates. An empty value leaves the history grid without an adapter.
        String myhistorytag = sh.getString( AppConstant.getCurrentAccount() + "SEARCHINGKEYWORDS", "" );
        if( myhistorytag.length() > 0 )
        {
            String[] xs = myhistorytag.split( "&" );
            List<String> xlist = new ArrayList<>();
            for( String x : xs )
            {
                xlist.add( x );
            }
            initAdapter( xlist, false );
        }

        mSearchText.requestFocus();
    }

    private void doFind()
    {
        // An empty box returns before anything is saved or opened.
        mSearchWord = mSearchText.getEditableText().toString();
        if( mSearchWord.length() == 0 )
        {
            return;
        }///if

        SharedPreferences sh = this.getSharedPreferences( "com.pelvitra.app.wenwen", Context.MODE_PRIVATE );
        String hosttag = sh.getString( AppConstant.getCurrentAccount() + "SEARCHINGKEYWORDS", "" );
        String newhosttag = hosttag;
        boolean savedata = true;

        if( newhosttag.length() == 0 )
        {   //////////////// first search
            newhosttag = mSearchWord;
        }
        else
        {
            String[] xs = hosttag.split( "&" );

            for( int i = 0; i < xs.length; i++ )
            {
                // An exact, case-sensitive match sets savedata to false: the history is not
                // rewritten, but the grid is still redrawn and the search still opens.
                if( xs[ i ].compareTo( mSearchWord ) == 0 )
                {       //////// name has been existed
                    savedata = false;
                    break;
                }
            }///for

            if( savedata )
            {   ////////  newly serched word
                // Example: 9 entries "a&b&...&i" plus "z" become "b&...&i&z", so the count stays
                // 9.
                if( xs.length >= 9 ) // history is full: drop the oldest entries
                {
                    StringBuilder sb = new StringBuilder();
                    // The loop keeps the last 8 stored entries whatever the length, so a longer
                    // list is trimmed as well. For example, 12 entries keep indices 4 to 11, and
                    // the new word makes 9.
                    for( int i = xs.length - 8; i < xs.length; i++ )
                    {
                        sb.append( xs[ i ] ).append( "&" );
                    }
                    sb.append( mSearchWord );

                    newhosttag = sb.toString();
                }
                else
                {// normal case, append it
                    newhosttag = hosttag + "&" + mSearchWord;
                }
            }//if
        }/////////////////////////////////////////

        if( savedata )
        {
            String currentAccount = AppConstant.getCurrentAccount();
            sh.edit().putString( currentAccount + "SEARCHINGKEYWORDS", newhosttag ).commit();
        }///////////////////////////////////////////////////////////////

        // The grid is rebuilt from newhosttag, which equals the stored string even when nothing
        // was saved.
        String[] xs = newhosttag.split( "&" );
        List<String> xlist = new ArrayList<>();
        for( String x : xs )
        {
            xlist.add( x );
        }
        initAdapter( xlist, false );

        ///////////////////////////////
        Intent intent = new Intent( this, ClassSearchActivity.class );
        intent.putExtra( "tag", mSearchWord );

        // ClassSearchActivity runs the tag search when it opens and does not save the word again,
        // so a typed search is recorded in the history only here.
        this.startActivity( intent );
    }

    /**
     * Replaces a grid's adapter: ishot selects the hot grid, otherwise the history grid is used.
     * Any old adapter is cleared first, then a new XAdapter over xlist is installed, and the grid
     * shows xlist from then on.
     */
    private void initAdapter( List xlist, boolean ishot )
    {
        XAdapter<String> baseAdapter;
        if( ishot )
        {
            baseAdapter = (XAdapter<String>) mHotTags.getAdapter();
        }
        else
        {
            baseAdapter = (XAdapter<String>) mMyTags.getAdapter();
        }/////////

        if( baseAdapter != null )
        {
            baseAdapter.clear();
        }

        XAdapter<String> adapter = new XAdapter<String>( xlist, this );
        if( ishot )
        {
            mHotTags.setAdapter( adapter );
        }
        else
        {
            mMyTags.setAdapter( adapter );
        }

    }

    @Override
    public void doError( String msg )
    {
        // A failed request only shows a toast; the grids keep their current contents.
        Toast.makeText( HotTagSearchActivity.this, getResources().getString( R.string.error_tip2 ), Toast.LENGTH_SHORT ).show();
    }

    @Override
    public void doMessage( String msg )
    {
        try
        {
            JSONObject json = new JSONObject( msg );
            // Data is read as a string and parsed as an array before the Action is checked. A
            // reply without array-shaped Data therefore throws, and the exception is only printed.
            // Each element's Keyword string becomes one hot-grid entry.
            JSONArray array = new JSONArray( json.getString( "Data" ) );
            String action = json.getString( "Action" );

            if( action.compareToIgnoreCase( "GetHotWords" ) == 0 )
            {
                List<String> xlist = new ArrayList<>();
                for( int i = 0; i < array.length(); i++ )
                {
                    JSONObject o = array.getJSONObject( i );
                    xlist.add( o.getString( "Keyword" ) );
                }///for

                initAdapter( xlist, true );
            }/////////if
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    @Override
    public void doLeftAction()
    {
        HotTagSearchActivity.this.finish();
    }

    @Override
    public void initComponents()
    {
        Header whead = (Header) findViewById( R.id.frame_header );
        whead.setLeftButton( this );

        mDelWords = (ImageView) findViewById( R.id.btnClear );
        mSearchText = (EditText) findViewById( R.id.search_et );

        ImageView imgbtn = (ImageView) findViewById( R.id.btnSearch );
        // The search button and the keyboard action below both run doFind.
        imgbtn.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                doFind();
            }
        } );

        // Both grids start with no adapter; initAdapter installs one the first time each grid is
        // filled.
        mHotTags = (GridView) findViewById( R.id.search_sort_gv );
        mMyTags = (GridView) findViewById( R.id.history_sort_gv );
    }

    @Override
    public void initListeners()
    {
        // Clearing empties the box and hides the button; the text watcher below shows the button
        // again once text is typed.
        mDelWords.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                mSearchText.setText( "" );
                mDelWords.setVisibility( View.GONE );
                mDelWords.setFocusable( false );
                mDelWords.setFocusableInTouchMode( false );
            }
        } );

        //////////////
        mSearchText.addTextChangedListener( new TextWatcher()
        {
            @Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after )
            {

            }

            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count )
            {

            }

            @Override
            public void afterTextChanged( Editable s )
            {
                if( s.toString().length() == 0 )
                {
                    mDelWords.setVisibility( View.GONE );
                    mDelWords.setFocusable( false );
                    mDelWords.setFocusableInTouchMode( false );
                }
                else
                {
                    mDelWords.setVisibility( View.VISIBLE );
                    mDelWords.setFocusable( true );
                    mDelWords.setFocusableInTouchMode( true );
                }
            }
        } );

        mSearchText.setOnEditorActionListener( new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction( TextView v, int actionId, KeyEvent event )
            {
                // Enter (IME_NULL) or Done runs the same path as the search button.
                if( actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL )
                {
                    doFind();
                    return true;
                }

                return false;
            }
        } );

        ImageButton clear_history_btn = (ImageButton) findViewById( R.id.empty_btn );
        clear_history_btn.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                SharedPreferences sh = HotTagSearchActivity.this.getSharedPreferences( "com.pelvitra.app.wenwen", Context.MODE_PRIVATE );

                // Stores an empty string rather than removing the key, so the next doFind takes
                // its first-search branch and starts a new list holding only that word. The grid's
                // adapter is cleared in place.
                sh.edit().putString( AppConstant.getCurrentAccount() + "SEARCHINGKEYWORDS", "" ).commit();

                XAdapter<String> baseAdapter = (XAdapter<String>) mMyTags.getAdapter();
                if( baseAdapter != null )
                {
                    baseAdapter.clear();
                }///if
            }
        } );

        mHotTags.setOnItemClickListener( new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick( AdapterView<?> parent, View view, int position, long id )
            {
                // Tapping a hot word opens its results directly; unlike doFind, this does not add
                // the word to the history.
                Intent intent = new Intent( HotTagSearchActivity.this, ClassSearchActivity.class );
                String word = ( (XAdapter<String>) mHotTags.getAdapter() ).getItem( position ).toString();
                intent.putExtra( "tag", word );

                HotTagSearchActivity.this.startActivity( intent );
            }//onItemClick
        } );

        mMyTags.setOnItemClickListener( new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick( AdapterView<?> parent, View view, int position, long id )
            {
                Intent intent = new Intent( HotTagSearchActivity.this, ClassSearchActivity.class );
                // Reads the tapped word from the history grid's current adapter, and as with the
                // hot grid, the history is left unchanged.
                String word = ( (XAdapter<String>) mMyTags.getAdapter() ).getItem( position ).toString();
                intent.putExtra( "tag", word );

                HotTagSearchActivity.this.startActivity( intent );
            }//onItemClick
        } );

    }
}

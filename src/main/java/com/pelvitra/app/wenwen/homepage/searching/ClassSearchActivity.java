/*
 * Runs a keyword video search and shows the results in a pull-to-refresh list with paged
 * load-more. A search starts in one of three ways: from the "tag" extra when the screen opens,
 * from the search button or keyboard action through doFind, or from a pull-to-refresh. Each of
 * these builds a JSON body in getPostData and posts it with the mMsg code. doMessage parses
 * replies whose Action is GetVideoByKeyword, replaces the list on page 1 or appends to it on later
 * pages, and advances mPage only after a full 24-row reply. mPage, isLoadMore and isEnableLoadMore
 * are shared between the refresh callbacks and doMessage to pick the next page and the spinner to
 * close.
 */
package com.pelvitra.app.wenwen.homepage.searching;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.pelvitra.app.wenwen.BaseHttpActivity;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.DataClass;
import com.pelvitra.app.wenwen.data.XAdapter;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.interfaces.MyLoginOnItemClickListener;
import com.pelvitra.app.wenwen.video.recorder.VedioOneActivity;
import com.pelvitra.app.wenwen.widget.Header;
import com.renbetor.apps.xlibrary.parser.json.XJASONParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassSearchActivity
    extends BaseHttpActivity
    implements IRecvSocketData, IRecvSocketError, ITopLeftButtonAction
{
    ListView mListView;
    XAdapter<DataClass.RecordVideo> mAdapter;
    EditText mSearchText;
    ImageView mDelWords;
    String mSearchWord;         ///////////  word need to search
    int mDisplayItemCount = 0;
    private TwinklingRefreshLayout refreshLayout;

    List<DataClass.RecordVideo> mBackup = new ArrayList();
    /**
     * Page number sent in the next request; it starts at 1, doFind and pull-to-refresh reset it to
     * 1, and doMessage increments it after a full reply.
     */
    int mPage = 1;
    final int PAGESIZE = 12;
    /**
     * Rows requested per page: 2 × 12 = 24. doMessage compares each reply's size against this to
     * decide whether more pages exist.
     */
    final int ONELOADSIZE = PAGESIZE * 2;
    String mTag;        ////////  when hot tag searching , mTag is the searching word
    /**
     * Request code passed to every postMessage call; it is assigned in onCreate.
     */
    int mMsg = 0;
    /**
     * Set by the refresh callbacks so that doMessage and doError know whether to close the refresh
     * header or the load-more footer.
     */
    private boolean isLoadMore = false;
    /**
     * Mirrors the layout's load-more switch, so onRefresh turns it back on only when doMessage has
     * turned it off.
     */
    private boolean isEnableLoadMore = true;

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        // Both values are assigned before super.onCreate; initComponents reads mTag to start the
        // tag search, and every request uses mMsg.
        mTag = getIntent().getStringExtra( "tag" );
        mMsg = 57392;

        super.onCreate( savedInstanceState );
    }//oncreate

    @Override
    public int setLayoutViewId()
    {
        return R.layout.ww_searchactivity;
    }

    @Override
    public void doMessage( String msg )
    {
        mylog( "doMessage ==============" + msg );
        dismissLoadingDialog();

        // A null or empty reply leaves s empty, so new JSONObject throws; the exception is logged
        // below and the spinner is still closed.
        String s = "";
        if( msg != null && msg.length() > 0 )
        {
            s = msg;
        }//if

        try
        {
            JSONObject json = new JSONObject( s );
            String action = json.getString( "Action" );

            if( action.compareToIgnoreCase( "GetVideoByKeyword" ) == 0 )
            {
                JSONArray remotedata;

                remotedata = json.getJSONArray( "Data" );
                ///////////////////////////////////////////////////

                if( remotedata == null || remotedata.length() == 0 )
                {
                    // An empty first page clears the list and returns early. An empty later page
                    // falls through: nothing is appended, and because 0 is not 24, load-more is
                    // turned off below.
                    if( mPage == 1 )
                    {
                        mAdapter.setNewDatas( new ArrayList<DataClass.RecordVideo>() );
                        refreshLayout.finishRefreshing();
                        return;
                    }
                }

                if( 1 == mPage )
                {
                    mBackup.clear();
                }
                List<DataClass.RecordVideo> rv = new ArrayList<>();
                List<DataClass.RecordVideo> olddatas = null != mAdapter ? mAdapter.getmData() : new ArrayList<DataClass.RecordVideo>();

                // Each row is converted into a RecordVideo bean with XJASONParser. A row whose
                // title matches, ignoring case, a row already kept from this same reply is
                // dropped. Rows are not checked against earlier pages, so a title shown on page 1
                // can appear again on page 2.
                for( int k = 0; k < remotedata.length(); k++ )
                {
                    JSONObject o = remotedata.getJSONObject( k );
                    DataClass.RecordVideo single = new DataClass.RecordVideo();
                    XJASONParser.toJavaBean( single, o );

                    boolean skip = false;
                    for( int i = 0; i < rv.size(); i++ )
                    {
                        if( rv.get( i ).getTitle().equalsIgnoreCase( single.getTitle() ) )
                        {
                            skip = true;
                        }//if
                    }//for

                    if( !skip )
                    {
                        rv.add( single );
                    }//if
                }//for

                // Page 1 replaces the adapter contents; later pages append to what is already
                // shown.
                if( 1 == mPage )
                {
                    mAdapter.setNewDatas( rv );
                }
                else
                {
                    mAdapter.updateByDatas( rv );
                }

                // This compares the raw reply size, before duplicates are dropped. For example, 24
                // rows with two sharing a title show 22 rows, yet the page still advances. A reply
                // under 24 rows ends paging until the next pull-to-refresh turns load-more back
                // on or a new search does.
                if( remotedata.length() == ONELOADSIZE )
                {
                    mPage++;
                }
                else
                {
                    refreshLayout.setEnableLoadmore( false );
                    isEnableLoadMore = false;
                }
            }//if
        }
        catch( Exception e )
        {
            mylog( e.toString() );
        }//try

        // Reached whether parsing succeeds or fails, except after the empty-first-page return
        // above, which closes the refresh header itself.
        if( !isLoadMore )
        {
            refreshLayout.finishRefreshing();
        }
        else
        {
            refreshLayout.finishLoadmore();
        }
    }

    @Override
    public void doError( String msg )
    {   // 拉取数据结束
        // Hides the progress view and the loading dialog, then closes whichever spinner the
        // pending request opened, so the list is not left in a loading state.
        findViewById( R.id.progressView ).setVisibility( View.GONE );
        dismissLoadingDialog();
        if( !isLoadMore )
        {
            refreshLayout.finishRefreshing();
        }
        else
        {
            refreshLayout.finishLoadmore();
        }
    }

    /**
     * Records mSearchWord in the per-account history, kept in shared preferences as one "&"-joined
     * string under the account name plus SEARCHINGKEYWORDS. If the list already holds an exact,
     * case-sensitive match, the method returns without writing. Appending stops growing the list
     * at 7: 6 entries plus one make 7, and from then on the rotation below keeps 7.
     * HotTagSearchActivity writes the same key with a limit of 9, and a longer list keeps its
     * length here because the rotation never shortens it.
     */
    private void saveData()
    {
        String currentAccount;
        currentAccount = AppConstant.getCurrentAccount();

        SharedPreferences sh = this.getSharedPreferences( "com.pelvitra.app.wenwen", Context.MODE_PRIVATE );
        String hosttag = sh.getString( currentAccount + "SEARCHINGKEYWORDS", "" );
        String newhosttag = "";

        if( hosttag.length() == 0 )
        {
            newhosttag = mSearchWord;
        }
        else
        {
            String[] xs = hosttag.split( "&" );

            for( int i = 0; i < xs.length; i++ )
            {
                if( xs[ i ].compareTo( mSearchWord ) == 0 )
                {
                    return;
                }
            }///for

            // With more than 6 entries, the oldest entry is dropped and the new word appended. For
            // example, 7 entries stay 7, with the new word last.
            if( xs.length > 6 )
            {
                System.arraycopy( xs, 1, xs, 0, xs.length - 1 );
                xs[ xs.length - 1 ] = mSearchWord;

                StringBuilder sb = new StringBuilder();
                for( String x : xs )
                {
                    sb.append( x ).append( "&" );
                }

                // Strips the trailing "&" left by the loop; for example, "b&c&z&" becomes "b&c&z".
                newhosttag = sb.toString().substring( 0, sb.toString().length() - 1 );
            }
            else
            {
                newhosttag = hosttag + "&" + mSearchWord;
            }
        }/////////////////////////////////////////

        // commit writes synchronously, so the history is stored before doFind goes on to post the
        // request.
        sh.edit().putString( currentAccount + "SEARCHINGKEYWORDS", newhosttag ).commit();
    }

    @Override
    public void initComponents()
    {
        // The TwinklingRefreshLayout wraps the list: its header drives onRefresh and its footer
        // drives onLoadMore, both set up below.
        refreshLayout = (TwinklingRefreshLayout) findViewById( R.id.refreshLayout );
        ProgressLayout headerView = new ProgressLayout( this );
        refreshLayout.setHeaderView( headerView );
        refreshLayout.setFloatRefresh( true );

        mListView = (ListView) findViewById( R.id.listView );
        // The adapter starts empty and is kept for the life of the screen; doMessage only replaces
        // or appends its data.
        mAdapter = new XAdapter<DataClass.RecordVideo>( new ArrayList<DataClass.RecordVideo>(), this );
        mListView.setAdapter( mAdapter );
        ///////////////////////////////////////////////////////////

        mSearchText = (EditText) findViewById( R.id.search_et );
        // When the screen opens with a "tag" extra, the search runs at once with mPage still 1,
        // without the loading dialog and without adding the word to the history.
        if( mTag != null && mTag.length() > 0 )
        {   // 热门部落搜索
            mSearchText.setText( mTag );
            String postdata = getPostData( mTag );
            // {"keyword":"...","page":1,"pagesize":24}

            postMessage( mMsg, postdata );
        }//if

        /////////////////////////////////////////////////////

        Header whead = (Header) findViewById( R.id.frame_header );
        whead.setLeftButton( this );

        ImageView imgbtn = (ImageView) findViewById( R.id.btnSearch );
        imgbtn.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                doFind();
            }
        } );

        mDelWords = (ImageView) findViewById( R.id.btnClear );

        refreshLayout.setOnRefreshListener( new RefreshListenerAdapter()
        {
            @Override
            public void onRefresh( TwinklingRefreshLayout refreshLayout )
            {
                // A refresh turns load-more back on if a short reply turned it off, because the
                // search starts over from page 1.
                isLoadMore = false;
                if( !isEnableLoadMore )
                {
                    refreshLayout.setEnableLoadmore( true );
                    isEnableLoadMore = true;
                }

                new Handler().postDelayed( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // mPage is reset inside the delayed runnable, just before getPostData
                        // reads it. The current box text is sent as it is, even when empty,
                        // because this path skips doFind's length check.
                        mPage = 1;
                        String postdata = getPostData( mSearchText.getText().toString() );
                        postMessage( mMsg, postdata );
                    }
                }, 200 );
            }

            @Override
            public void onLoadMore( TwinklingRefreshLayout refreshLayout )
            {
                isLoadMore = true;

                new Handler().postDelayed( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Sends the current mPage, which doMessage already advanced after the last
                        // full reply, together with the text now in the box. Editing the box
                        // without searching therefore changes the keyword of the next page
                        // request.
                        String postdata = getPostData( mSearchText.getText().toString() );
                        postMessage( mMsg, postdata );
                    }//run

                }, 200 );
            }
        } );
    }

    /**
     * Builds the request body by hand, with JSONObject.quote escaping quotes and backslashes in
     * the keyword. For "cat" on page 2 it yields {"keyword":"cat","page":2,"pagesize":24}.
     */
    private String getPostData( String sword )
    {

        String postdata = "{\"keyword\":" + JSONObject.quote( sword ) + ",\"page\":" + mPage + ",\"pagesize\":" + ONELOADSIZE + "}";

        return postdata;
    }

    //// show search results
    protected void doFind()
    {
        // An empty box does nothing. Otherwise the word is saved to the history first, paging
        // restarts at 1 with load-more on, and the request goes out with the loading dialog, which
        // doMessage or doError dismisses.
        mSearchWord = mSearchText.getText().toString();
        if( mSearchWord.length() > 0 )
        {
            saveData();
            mPage = 1;
            refreshLayout.setEnableLoadmore( true );
            isEnableLoadMore = true;

            String postdata = getPostData( mSearchWord );

            postMessageShwoLoadingDialog( mMsg, postdata );
        }//if
    }

    @Override
    public void initListeners()
    {
        mListView.setOnItemClickListener( new MyLoginOnItemClickListener()
        {
            @Override
            public void onItemClick( AdapterView<?> parent, View view, int position, long id )
            {
                // super.onItemClick runs first; the tap goes on only if the inherited mLogin flag
                // is set afterwards.
                super.onItemClick( parent, view, position, id );

                if( !mLogin )
                {
                    return;
                }

                // position indexes the adapter's data list directly, and the chosen video is
                // passed to VedioOneActivity as a Parcelable under "video".
                DataClass.RecordVideo curdata = mAdapter.getmData().get( position );
                ///// go to vedio play

                Bundle extras = new Bundle();
                extras.putParcelable( "video", curdata );

                Intent intent = new Intent( ClassSearchActivity.this, VedioOneActivity.class );
                intent.putExtras( extras );
                startActivity( intent );
            }//onItemClick

        } );

        //////////////// search by keyboard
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
                // The clear button is shown and focusable only while the box holds text.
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
                // IME_NULL covers the Enter key and IME_ACTION_DONE covers the keyboard's Done
                // action; both run the same search as the button.
                if( actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL )
                {
                    doFind();
                    return true;
                }

                return false;
            }
        } );

        mDelWords.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                // Clearing empties only the box; the results shown stay until the next search or
                // refresh.
                mSearchText.setText( "" );
                mDelWords.setVisibility( View.GONE );
                mDelWords.setFocusable( false );
                mDelWords.setFocusableInTouchMode( false );
            }
        } );
    }

    @Override
    public void doLeftAction()
    {
        ClassSearchActivity.this.finish();
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        // The back key is consumed and handled like the header's left button, so super.onKeyDown
        // never receives it.
        if( keyCode == KeyEvent.KEYCODE_BACK )
        {
            doLeftAction();

            return true;
        }

        return super.onKeyDown( keyCode, event );
    }
}

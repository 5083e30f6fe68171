/*
 * Shows a search screen that matches a keyword against the names in the home folder's loaded
 * listing and lists the hits. doSearch copies keyword into filterText, clears the shared
 * filteredResults list, refills it through searchFolder and binds it to a new FileManageAdapter.
 * loadEntity builds a separate listing from a TransferRecord's result into allResults, with
 * folders before files and each group sorted by name. searchAsync hands a folder to a
 * SearchLoadTask on the inherited worker queue, and the static instance field lets other classes
 * reach the live screen.
 */
package com.example.zerocloud.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.adapter.FileManageAdapter;
import com.example.zerocloud.cloud.model.CloudFile;
import com.example.zerocloud.cloud.model.CloudFolder;
import com.example.zerocloud.fragment.Fragment_list;
import com.example.zerocloud.model.TransferRecord;
import com.example.zerocloud.util2.ItemConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set in initViews to the most recently created search screen so other classes can call its
	 * public methods.
	 */
	public static SearchActivity instance;

	/**
	 * doSearch copies this into filterText and does nothing while it is null; this class never
	 * assigns it, so it must be set before doSearch runs.
	 */
	public String keyword;
	LinearLayout searchLayout;
	private TextView backButton;
	private ImageView deleteButton;
	EditText searchInput;
	private ListView resultList;
	private FileManageAdapter adapter;

	/**
	 * Backing list for loadEntity's listing; filteredResults below backs doSearch's results, so
	 * the two views never share a list.
	 */
	List allResults = new ArrayList();
	List filteredResults = new ArrayList();
	/**
	 * Staging lists that let loadEntity sort folders and files separately before concatenating
	 * them.
	 */
	ArrayList folderItems = new ArrayList();
	ArrayList fileItems = new ArrayList();
	String filterText;
	TransferRecord entity;
	Comparator nameComparator = new NameComparator(this);

	Handler handler = new SearchHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_activity_search);

		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initViews() {

		instance = this;

		searchLayout = (LinearLayout) findViewById(R.id.group_search_layout);
		backButton = (TextView) findViewById(R.id.bt_gotoA);
		deleteButton = (ImageView) findViewById(R.id.ivDeleteText);
		searchInput = (EditText) findViewById(R.id.etSearch);
		searchInput.setFocusable(true);
		searchInput.requestFocus();
		resultList = (ListView) findViewById(R.id.mListView);

		deleteButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		searchInput.setOnKeyListener(new SearchKeyListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivDeleteText:
			searchInput.setText("");
			break;
		case R.id.bt_gotoA:
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Matches case-insensitively by substring against the folder's direct files and subfolders
	 * only, with no recursion into deeper folders; for example filter "Doc" matches "MyDocs.pdf"
	 * because "mydocs.pdf".indexOf("doc") is 2, and an empty filter matches every name. Matching
	 * files are appended before matching folders. Each entry has its own try, so an entry that
	 * throws (such as one with a null name) is skipped and the rest are still checked. Results are
	 * appended to filteredResults and that same list is returned, so callers must clear it first.
	 */
	@SuppressWarnings("unchecked")
	public List searchFolder(CloudFolder folder) {
		if (folder.files != null)
			for (int i = 0; i < folder.files.size(); i++) {
				try {
					if (((CloudFile) folder.files.get(i)).name.toLowerCase().indexOf(
							filterText.toLowerCase()) > -1) {
						try {
							filteredResults.add(ItemConverter
									.toItemFromMedia((CloudFile) folder.files
											.get(i)));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		if (folder.subFolders != null)
			for (int i = 0; i < folder.subFolders.size(); i++) {
				try {
					if (((CloudFolder) folder.subFolders.get(i)).name.toLowerCase().indexOf(
							filterText.toLowerCase()) > -1) {
						try {
							filteredResults.add(ItemConverter
									.toItemFromFile((CloudFolder) folder.subFolders
											.get(i)));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		return filteredResults;
	}

	public void doSearch() {
		// The keyboard is hidden even when keyword is null and no search runs.
		hideKeyboard();
		filterText = keyword;
		if (filterText != null) {
			if (filteredResults != null) {
				// Required because searchFolder appends to this same list; without the clear,
				// earlier hits would stay in the results.
				filteredResults.clear();
			}
			// The returned list is the same object as filteredResults, so the assignment keeps the
			// reference that was just cleared.
			filteredResults = searchFolder(Fragment_list.homeFolder.result);
			adapter = new FileManageAdapter(this, filteredResults,
					Fragment_list.instance);
			resultList.setAdapter(adapter);
			// Search hits get SearchItemClickListener, while loadEntity's listing gets
			// SearchResultClickListener.
			resultList.setOnItemClickListener(new SearchItemClickListener(
					this));
		}
	}

	public void searchAsync(final CloudFolder folder) {
		worker.enqueue(new SearchLoadTask(this, folder));

	}

	/**
	 * Replaces the list contents with the record's result: subfolders are converted with
	 * toItemFromFile and files with toItemFromMedia, the same converter split that searchFolder
	 * uses. All three lists are cleared first, so repeated calls never accumulate items.
	 */
	@SuppressWarnings("unchecked")
	public void loadEntity(TransferRecord entity) {
		System.out.println("dangqian entity load - " + entity.getPath());
		if (allResults != null) {
			allResults.clear();
		}
		if (folderItems != null) {
			folderItems.clear();
		}
		if (fileItems != null) {
			fileItems.clear();
		}
		// A paused record adds nothing, so the adapter is bound to an empty list.
		if (!entity.isPaused()) {
			final List subFolders = entity.result.subFolders;
			final List files = entity.result.files;
			if (subFolders != null)
				for (int i = 0; i < subFolders.size(); i++) {
					folderItems.add(ItemConverter
							.toItemFromFile((CloudFolder) subFolders.get(i)));
				}
			if (files != null)
				for (int i = 0; i < files.size(); i++) {
					fileItems.add(ItemConverter
							.toItemFromMedia((CloudFile) files.get(i)));
				}
		}

		// Folders are listed before files, each group sorted by name
		Collections.sort(folderItems, nameComparator);
		Collections.sort(fileItems, nameComparator);
		// Folders are added first so they lead the list.
		allResults.addAll(folderItems);
		allResults.addAll(fileItems);
		adapter = new FileManageAdapter(this, allResults,
				Fragment_list.instance);
		resultList.setAdapter(adapter);
		resultList.setOnItemClickListener(new SearchResultClickListener(this));
	}

	public void finishSearch() {
		finish();
	}

}

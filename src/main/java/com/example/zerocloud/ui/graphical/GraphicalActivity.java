/*
 * Shows how one space's stored files are split across the session's connections as a pie chart.
 * onCreate reads the space code, configures the chart and queues DataLoadTask. ResultHandler gets
 * the fetch result on the thread that created the activity and calls onDataLoaded. onDataLoaded
 * sums each file's per-child quotas into one NamespaceUsage per connection, and buildChart turns
 * those sums into percentage slices labelled by host. The loading dialog shown in loadData is
 * dismissed by buildChart or by the handler's error and empty paths.
 */
package com.example.zerocloud.ui.graphical;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.cloud.model.CloudFile;
import com.example.zerocloud.cloud.model.ConnectionConfig;
import com.example.zerocloud.cloud.model.FileVersion;
import com.example.zerocloud.cloud.model.CloudFolder;
import com.example.zerocloud.stream.QuotaScheduler;
import com.example.zerocloud.util2.FormatUtils;
import com.example.zerocloud.ui.BaseActivity;
import com.github.mikephil.charting.a.ag;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.d.e;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.q;
import com.github.mikephil.charting.data.r;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

//空间容量饼图
public class GraphicalActivity extends BaseActivity{
	//标题栏
	private TextView titleView;
	private TextView fileSizeView;
	private TextView sizeView;
	
	private Button backButton;
	private PieChart pieChart;
	/**
	 * Holds host strings of the session configs in the order set by vibratorHelper; buildChart uses it
	 * to label each slice by matching host.
	 */
	protected List names = new ArrayList<String>();
	/**
	 * One NamespaceUsage per connection, filled by onDataLoaded and read by buildChart; it is
	 * never cleared here.
	 */
	private List items;
	private AccountManager client;
	/**
	 * Sum of the createdTime field over all fetched files; it is shown formatted in sizeView and
	 * is the denominator of every slice's percentage.
	 */
	private long totalSize = 0;
	/**
	 * Space code (WP, MP, PP or CP) passed to fetchFiles; onCreate overwrites this default with
	 * the intent extra.
	 */
	String space ="WP";
	CloudFolder spaceManager;
	/**
	 * Copy of spaceManager.files made by ResultHandler and handed to onDataLoaded.
	 */
	java.util.List spaceList;
	
	/**
	 * Created during activity construction, so it is bound to that thread's Looper and
	 * DataLoadTask's messages are handled there rather than on the worker.
	 */
	Handler handler = new ResultHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_graphical);
		//分类标志位(微盘，笔记，密码箱，通讯录)
		Intent intent = getIntent();
		// getStringExtra returns null when the extra is absent, and setupViews then calls equals
		// on it, so a caller must always supply space, as NameSpaceActivity does.
		space = intent.getStringExtra("space");
		
		setupViews();	
	}
	
	//初始化变量
	private void setupViews() {
		client = UILApplication.session;
		spaceManager=new CloudFolder(client);
		spaceList = new ArrayList();
		items = new ArrayList();
		// Sorted in place with vibratorHelper; names is only searched by equality in buildChart,
		// so this order does not change which slice gets which label.
		List configs = UILApplication.session.getConfigs();
		Collections.sort(configs, vibratorHelper);
		for (int i = 0; i < configs.size(); i++) {
			ConnectionConfig config = (ConnectionConfig) configs.get(i);
			names.add(config.getHost());
		}	
		
		titleView=(TextView)findViewById(R.id.graphical_title);
		fileSizeView=(TextView)findViewById(R.id.namespace_filesize);
		sizeView=(TextView)findViewById(R.id.namespace_size);
		backButton=(Button)findViewById(R.id.back);
		pieChart=(PieChart)findViewById(R.id.piechart);	
		
		//返回按钮监听器
		backButton.setOnClickListener(new FinishClickListener(this));
		
		pieChart.setUsePercentValues(true);	
		pieChart.setDescription("");
		pieChart.b(5, 10, 5, 5);
		pieChart.setDragDecelerationFrictionCoef(0.95f);
		//中间区域颜色
		pieChart.setDrawHoleEnabled(true);
		pieChart.setHoleColorTransparent(true);
		pieChart.setTransparentCircleColor(Color.WHITE);
		pieChart.setTransparentCircleAlpha(110);
		//半径
		pieChart.setHoleRadius(0f);
		pieChart.setTransparentCircleRadius(0f);
		//是否显示文字
		pieChart.setDrawCenterText(true);
		//设置饼图的展开角度
		pieChart.setRotationAngle(0);
		//触摸旋转
		pieChart.setRotationEnabled(true);
		pieChart.setHighlightPerTapEnabled(true);
		//添加动画
		pieChart.a(1400, ag.EaseInOutQuad);
		
		// loadData only posts the work to the worker, so this catch covers scheduling, not the
		// fetch itself.
		try {
			loadData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// An unrecognised space code leaves the title as it is in the layout.
		if (space.equals("WP")) {
			titleView.setText("云盘信息");
		}else if (space.equals("MP")) {
			titleView.setText("笔记信息");
		}else if (space.equals("PP")) {
			titleView.setText("密码箱信息");
		}else if (space.equals("CP")) {
			titleView.setText("通讯录信息");
		}
	}
	
	//数据绑定
	private void buildChart(List items) {
		ArrayList yVals = new ArrayList();
		// Every slice but the last is its usage's size as ratioPercent of totalSize. The last
		// slice is 100 minus the b() value of each earlier entry, so the slices add up to 100.
		// With three usages whose first two give 30 and 45, the third becomes 25; a single usage
		// gets 100.
		for (int i = 0; i < this.items.size(); ++i) {
			if (i == this.items.size() - 1) {
				float total = 100;
				for (Iterator iterator = yVals.iterator(); iterator.hasNext();) {
					Entry e1 = (Entry) iterator.next();
					total -= e1.b();
				}
				yVals.add(new Entry(total, i));
				break;
			}
			NamespaceUsage quota = (NamespaceUsage) items.get(i);
			yVals.add(new Entry(FormatUtils.ratioPercent(quota.size,  totalSize),i));
		}
		ArrayList xVals = new ArrayList();
		// Each usage is labelled with the name equal to its connection's host; a usage whose host
		// matches no name gets no label, which leaves xVals shorter than yVals.
		for (int i = 0; i < this.items.size(); ++i) {
			NamespaceUsage each = (NamespaceUsage) this.items.get(i);
			ConnectionConfig ent = each.getNamespace();
			for (Iterator iterator1 = names.iterator(); iterator1.hasNext();) {
				String n = (String) iterator1.next();
				if (n.equals(ent.host)) {
					xVals.add(n);
					break;
				}
			}
		}
		r dataSet = new r(yVals, "");
		
		dataSet.b(2f);
		//文字与表单距离
		dataSet.c(5f);
		// Colour list built from the library's colour arrays in this fixed order plus one more
		// colour, then handed to the data set.
		ArrayList<Integer> colors = new ArrayList<Integer>();
		for (int c : com.github.mikephil.charting.i.a.e)
			colors.add(c);
		for (int c : com.github.mikephil.charting.i.a.b)
			colors.add(c);
		for (int c : com.github.mikephil.charting.i.a.d)
			colors.add(c);
		for (int c : com.github.mikephil.charting.i.a.a)
			colors.add(c);
		for (int c : com.github.mikephil.charting.i.a.c)
			colors.add(c);
		colors.add(com.github.mikephil.charting.i.a.a());
		dataSet.a(colors);
		q data = new q(xVals, dataSet);
		data.a(new e());
		data.a(11f);
		data.b(Color.WHITE);
		pieChart.setData(data);
		pieChart.a((com.github.mikephil.charting.e.d[]) null);
		pieChart.invalidate();
		// Closes the dialog opened by loadData once the chart has its data.
		if (loadingDialog.isShowing())
			loadingDialog.dismiss();
	}
	
	//加载数据
	private void loadData() {
		// Only queues the fetch; the result comes back through handler, so nothing here waits on
		// the network.
		loadingDialog.setProgressText("正在获取多云信息...");
		loadingDialog.show();
		worker.enqueue(new DataLoadTask(this));
	}
	
	//计算数据
	public void onDataLoaded(java.util.List items) {
		loadingDialog.setProgressText("正在计算数据...");
		QuotaScheduler scheduler = null;
		// For each file, a QuotaScheduler is built from its version, the constants 1 and 4, its
		// child count and createdTime, and getQuota(i) is credited to the usage of child i's
		// connectionId.
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			CloudFile ne = (CloudFile) iterator.next();
			totalSize += ne.createdTime;
			scheduler = new QuotaScheduler((int) ne.version, 1, 4, ne.children.size(), ne.createdTime);
			for (int i = 0; i < ne.children.size(); ++i) {
				FileVersion entry = (FileVersion) ne.children.get(i);
				boolean match = false;
				for (Iterator iterator1 = this.items.iterator(); iterator1.hasNext();) {
					NamespaceUsage q = (NamespaceUsage) iterator1.next();
					// Connections are compared by reference, so children share a usage only when
					// they hold the very same ConnectionConfig object.
					if (q.getNamespace()==entry.connectionId) {
						q.addSize(scheduler.getQuota(i));
						match = true;
						break;
					}
				}
				// The first child seen for a connection creates that connection's usage entry.
				if (!match) {
					NamespaceUsage quota = new NamespaceUsage();
					quota.setNamespace(entry.connectionId);
					quota.addSize(scheduler.getQuota(i));
					this.items.add(quota);
				}
			}
		}
		try {
			// A failure while building the chart is only logged, so the size and count views below
			// are still filled.
			buildChart(this.items);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		sizeView.setText(FormatUtils.formatSize(totalSize));
		// Shows the number of files fetched, taken from the parameter list and not from
		// this.items.
		fileSizeView.setText(items.size()+"");
	}

}

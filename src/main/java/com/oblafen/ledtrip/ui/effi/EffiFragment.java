/*
 * Builds a screen with two scrolling wheels, one listing lighting effects and one listing colour
 * palettes, and sends the picked entry to every selected device. Each wheel pairs a list of label
 * and value-string entries with an adapter and an EffiLayoutmanager that lays the items along a
 * diagonal Path. When a wheel settles on an item, its listener asks the host's service for the
 * device list. It writes the item's value into each selected device and forwards it through the
 * service. On opening, the fragment moves both wheels to the first selected trip device's stored
 * effect and palette, then re-sends those two values to the service. The host activity must
 * implement OnWledDisconverListener, which onAttach checks before onCreateView reads it.
 */
package com.oblafen.ledtrip.ui.effi;

import android.content.Context;
import android.graphics.Path;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.oblafen.ledtrip.adapter.effitypelistAdapter;
import com.oblafen.ledtrip.channel.OnWledDisconverListener;
import com.oblafen.ledtrip.databinding.FragmentEffiBinding;
import com.oblafen.ledtrip.dbmodel.wledDevice;
import com.oblafen.ledtrip.model.effitypeModel;
import com.oblafen.ledtrip.model.wledtripinfo;
import com.oblafen.ledtrip.service.wledcontrolservice;

import java.util.ArrayList;
import java.util.List;

public class EffiFragment extends Fragment {

    /**
     * Set in onCreateView and cleared in onDestroy, so it is null outside that span.
     */
    private FragmentEffiBinding fragmentEffiBinding;
    /**
     * Each wheel has its own manager. The managers are fields because the selection listeners and
     * the restore step after setup both use them.
     */
    private EffiLayoutmanager effiLayoutmanager, paleLayoutmanager;
    /**
     * Effect entries in wheel order. The listener reads an entry by the manager's layout position,
     * so the list order must match the adapter's.
     */
    private ArrayList<effitypeModel> effitypeModels;
    /**
     * Palette entries in wheel order. Here the position also equals the numeric value, which the
     * restore step depends on.
     */
    private ArrayList<effitypeModel> palettesModels;
    /**
     * The host activity, cast in onAttach. It is the only route to the control service and its
     * device lists.
     */
    private OnWledDisconverListener disconverListener;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Filled near the end from getselecteddevice. It stays null when no trip device is
        // selected, which sends both wheels to their first item.
        wledtripinfo tripinfo;
        fragmentEffiBinding = FragmentEffiBinding.inflate(inflater, container, false);
        View root = fragmentEffiBinding.getRoot();
        // Values rise but skip numbers: 53, 114, 142, 151, 161 and 169 to 171 never appear. From
        // index 53 on, an entry's position is therefore lower than its value.
        effitypeModels = new ArrayList<>();
        effitypeModels.add(new effitypeModel("纯色效果","0"));
        effitypeModels.add(new effitypeModel("闪烁效果","1"));
        effitypeModels.add(new effitypeModel("呼吸效果","2"));
        effitypeModels.add(new effitypeModel("扫描效果","3"));
        effitypeModels.add(new effitypeModel("随机扫描","4"));
        effitypeModels.add(new effitypeModel("随机颜色","5"));
        effitypeModels.add(new effitypeModel("横扫效果","6"));
        effitypeModels.add(new effitypeModel("动态效果","7"));
        effitypeModels.add(new effitypeModel("循环变色","8"));
        effitypeModels.add(new effitypeModel("彩虹效果","9"));
        effitypeModels.add(new effitypeModel("扫描效果","10"));
        effitypeModels.add(new effitypeModel("双重扫描","11"));
        effitypeModels.add(new effitypeModel("渐变效果","12"));
        effitypeModels.add(new effitypeModel("剧场效果","13"));
        effitypeModels.add(new effitypeModel("剧场彩虹","14"));
        effitypeModels.add(new effitypeModel("奔跑效果","15"));
        effitypeModels.add(new effitypeModel("锯齿效果","16"));
        effitypeModels.add(new effitypeModel("闪烁效果","17"));
        effitypeModels.add(new effitypeModel("溶解效果","18"));
        effitypeModels.add(new effitypeModel("随机溶解","19"));
        effitypeModels.add(new effitypeModel("闪耀效果","20"));
        effitypeModels.add(new effitypeModel("暗黑闪耀","21"));
        effitypeModels.add(new effitypeModel("高级闪耀","22"));
        effitypeModels.add(new effitypeModel("频闪效果","23"));
        effitypeModels.add(new effitypeModel("彩虹频闪","24"));
        effitypeModels.add(new effitypeModel("超级频闪","25"));
        effitypeModels.add(new effitypeModel("闪烁彩虹","26"));
        effitypeModels.add(new effitypeModel("安卓效果","27"));
        effitypeModels.add(new effitypeModel("追逐效果1","28"));
        effitypeModels.add(new effitypeModel("随机追逐","29"));
        effitypeModels.add(new effitypeModel("彩虹追逐","30"));
        effitypeModels.add(new effitypeModel("追闪效果","31"));
        effitypeModels.add(new effitypeModel("随机追闪","32"));
        effitypeModels.add(new effitypeModel("彩虹流动","33"));
        effitypeModels.add(new effitypeModel("色彩缤纷","34"));
        effitypeModels.add(new effitypeModel("交通灯","35"));
        effitypeModels.add(new effitypeModel("随机横扫","36"));
        effitypeModels.add(new effitypeModel("追逐效果2","37"));
        effitypeModels.add(new effitypeModel("极光效果","38"));
        effitypeModels.add(new effitypeModel("溪流效果1","39"));
        effitypeModels.add(new effitypeModel("扫描仪","40"));
        effitypeModels.add(new effitypeModel("灯塔效果","41"));
        effitypeModels.add(new effitypeModel("烟花效果","42"));
        effitypeModels.add(new effitypeModel("雨滴效果","43"));
        effitypeModels.add(new effitypeModel("俄罗斯方块","44"));
        effitypeModels.add(new effitypeModel("火焰闪烁","45"));
        effitypeModels.add(new effitypeModel("渐变效果","46"));
        effitypeModels.add(new effitypeModel("渐变加载","47"));
        effitypeModels.add(new effitypeModel("滚动的球","48"));
        effitypeModels.add(new effitypeModel("梦幻效果","49"));
        effitypeModels.add(new effitypeModel("两点效果","50"));
        effitypeModels.add(new effitypeModel("梦幻闪烁","51"));
        effitypeModels.add(new effitypeModel("双向奔跑","52"));
        effitypeModels.add(new effitypeModel("追逐效果3","54"));
        effitypeModels.add(new effitypeModel("三重擦拭","55"));
        effitypeModels.add(new effitypeModel("三重渐变","56"));
        effitypeModels.add(new effitypeModel("闪电效果","57"));
        effitypeModels.add(new effitypeModel("眼睛效果","58"));
        effitypeModels.add(new effitypeModel("多彩彗星","59"));
        effitypeModels.add(new effitypeModel("双扫描仪","60"));
        effitypeModels.add(new effitypeModel("溪流效果2","61"));
        effitypeModels.add(new effitypeModel("振荡效果","62"));
        effitypeModels.add(new effitypeModel("骄傲效果","63"));
        effitypeModels.add(new effitypeModel("杂耍效果","64"));
        effitypeModels.add(new effitypeModel("调色板效果","65"));
        effitypeModels.add(new effitypeModel("火焰效果","66"));
        effitypeModels.add(new effitypeModel("彩色波浪","67"));
        effitypeModels.add(new effitypeModel("节拍效果","68"));
        effitypeModels.add(new effitypeModel("填充噪音","69"));
        effitypeModels.add(new effitypeModel("噪音效果1","70"));
        effitypeModels.add(new effitypeModel("噪音效果2","71"));
        effitypeModels.add(new effitypeModel("噪音效果3","72"));
        effitypeModels.add(new effitypeModel("噪音效果4","73"));
        effitypeModels.add(new effitypeModel("彩色闪烁","74"));
        effitypeModels.add(new effitypeModel("湖效果","75"));
        effitypeModels.add(new effitypeModel("流星效果","76"));
        effitypeModels.add(new effitypeModel("平滑流星","77"));
        effitypeModels.add(new effitypeModel("铁轨效果","78"));
        effitypeModels.add(new effitypeModel("波纹效果","79"));
        effitypeModels.add(new effitypeModel("闪烁之狐","80"));
        effitypeModels.add(new effitypeModel("闪烁之猫","81"));
        effitypeModels.add(new effitypeModel("万圣节之眼","82"));
        effitypeModels.add(new effitypeModel("固定图案","83"));
        effitypeModels.add(new effitypeModel("三组图案","84"));
        effitypeModels.add(new effitypeModel("斑点效果","85"));
        effitypeModels.add(new effitypeModel("斑点渐变","86"));
        effitypeModels.add(new effitypeModel("星光闪耀","87"));
        effitypeModels.add(new effitypeModel("烛光效果","88"));
        effitypeModels.add(new effitypeModel("烟花星爆","89"));
        effitypeModels.add(new effitypeModel("烟花效果","90"));
        effitypeModels.add(new effitypeModel("弹跳球","91"));
        effitypeModels.add(new effitypeModel("双向正弦","92"));
        effitypeModels.add(new effitypeModel("双重正弦","93"));
        effitypeModels.add(new effitypeModel("随机正弦","94"));
        effitypeModels.add(new effitypeModel("爆米花","95"));
        effitypeModels.add(new effitypeModel("水滴效果","96"));
        effitypeModels.add(new effitypeModel("等离子","97"));
        effitypeModels.add(new effitypeModel("百分比","98"));
        effitypeModels.add(new effitypeModel("彩虹涟漪","99"));
        effitypeModels.add(new effitypeModel("心跳效果","100"));
        effitypeModels.add(new effitypeModel("宁静海浪","101"));
        effitypeModels.add(new effitypeModel("多重烛光","102"));
        effitypeModels.add(new effitypeModel("斑点效果","103"));
        effitypeModels.add(new effitypeModel("日出效果","104"));
        effitypeModels.add(new effitypeModel("变相效果","105"));
        effitypeModels.add(new effitypeModel("闪烁淡入","106"));
        effitypeModels.add(new effitypeModel("宁静噪声","107"));
        effitypeModels.add(new effitypeModel("正弦效果","108"));
        effitypeModels.add(new effitypeModel("相位噪声","109"));
        effitypeModels.add(new effitypeModel("流光效果","110"));
        effitypeModels.add(new effitypeModel("飞鸟轮舞","111"));
        effitypeModels.add(new effitypeModel("舞影效果","112"));
        effitypeModels.add(new effitypeModel("洗衣机","113"));
        effitypeModels.add(new effitypeModel("随机混色","115"));
        effitypeModels.add(new effitypeModel("电视机","116"));
        effitypeModels.add(new effitypeModel("动态平滑","117"));
        effitypeModels.add(new effitypeModel("太空飞船","118"));
        effitypeModels.add(new effitypeModel("疯狂蜜蜂","119"));
        effitypeModels.add(new effitypeModel("幽灵骑手","120"));
        effitypeModels.add(new effitypeModel("光斑效果","121"));
        effitypeModels.add(new effitypeModel("滚动字符","122"));
        effitypeModels.add(new effitypeModel("旋转玫瑰","123"));
        effitypeModels.add(new effitypeModel("扭曲波纹","124"));
        effitypeModels.add(new effitypeModel("肥皂泡泡","125"));
        effitypeModels.add(new effitypeModel("章鱼效果","126"));
        effitypeModels.add(new effitypeModel("波动细胞","127"));
        effitypeModels.add(new effitypeModel("随机像素","128"));
        effitypeModels.add(new effitypeModel("像素波","129"));
        effitypeModels.add(new effitypeModel("杂耍效果","130"));
        effitypeModels.add(new effitypeModel("像素矩阵","131"));
        effitypeModels.add(new effitypeModel("音量效果","132"));
        effitypeModels.add(new effitypeModel("正弦闪耀","133"));
        effitypeModels.add(new effitypeModel("涟漪效果","134"));
        effitypeModels.add(new effitypeModel("线性漩涡","135"));
        effitypeModels.add(new effitypeModel("噪音音量","136"));
        effitypeModels.add(new effitypeModel("频率波","137"));
        effitypeModels.add(new effitypeModel("频率矩阵","138"));
        effitypeModels.add(new effitypeModel("均衡器","139"));
        effitypeModels.add(new effitypeModel("瀑布效果","140"));
        effitypeModels.add(new effitypeModel("频率像素","141"));
        effitypeModels.add(new effitypeModel("柏林之火1","143"));
        effitypeModels.add(new effitypeModel("脉动涟漪","144"));
        effitypeModels.add(new effitypeModel("躁动效果","145"));
        effitypeModels.add(new effitypeModel("噪声效果","146"));
        effitypeModels.add(new effitypeModel("柏林漫行","147"));
        effitypeModels.add(new effitypeModel("波峰涟漪","148"));
        effitypeModels.add(new effitypeModel("柏林之火2","149"));
        effitypeModels.add(new effitypeModel("鱼趣效果","150"));
        effitypeModels.add(new effitypeModel("DNA螺旋1","152"));
        effitypeModels.add(new effitypeModel("瀑布流星","153"));
        effitypeModels.add(new effitypeModel("梦幻之眼","154"));
        effitypeModels.add(new effitypeModel("频谱效果","155"));
        effitypeModels.add(new effitypeModel("中心音量1","156"));
        effitypeModels.add(new effitypeModel("中心音量2","157"));
        effitypeModels.add(new effitypeModel("频率引力","158"));
        effitypeModels.add(new effitypeModel("DJ灯光","159"));
        effitypeModels.add(new effitypeModel("光影流动","160"));
        effitypeModels.add(new effitypeModel("脉动效果","162"));
        effitypeModels.add(new effitypeModel("快闪效果","163"));
        effitypeModels.add(new effitypeModel("飘移效果","164"));
        effitypeModels.add(new effitypeModel("波纹之美","165"));
        effitypeModels.add(new effitypeModel("光芒效果","166"));
        effitypeModels.add(new effitypeModel("绚彩之芒","167"));
        effitypeModels.add(new effitypeModel("心房效果","168"));
        effitypeModels.add(new effitypeModel("游戏人生","172"));
        effitypeModels.add(new effitypeModel("格纹效果","173"));
        effitypeModels.add(new effitypeModel("舞动之光","174"));
        effitypeModels.add(new effitypeModel("涡旋效果","175"));
        effitypeModels.add(new effitypeModel("频率之舞","176"));
        effitypeModels.add(new effitypeModel("动感星光","177"));
        effitypeModels.add(new effitypeModel("光影章鱼","178"));
        effitypeModels.add(new effitypeModel("流动条纹","179"));
        effitypeModels.add(new effitypeModel("嬉皮光影","180"));
        effitypeModels.add(new effitypeModel("律动光环","181"));
        effitypeModels.add(new effitypeModel("DNA螺旋2","182"));
        effitypeModels.add(new effitypeModel("黑洞效果","183"));
        effitypeModels.add(new effitypeModel("韵律波动","184"));
        effitypeModels.add(new effitypeModel("摇滚音阶","185"));
        effitypeModels.add(new effitypeModel("机器人","186"));


        // Palette values run from 0 to 70 with no gaps, so entry i always carries the value "i".
        palettesModels = new ArrayList<>();
        palettesModels.add(new effitypeModel("默认色盘","0"));
        palettesModels.add(new effitypeModel("随机循环","1"));
        palettesModels.add(new effitypeModel("纯色色盘","2"));
        palettesModels.add(new effitypeModel("固定色盘","3"));
        palettesModels.add(new effitypeModel("渐变色盘","4"));
        palettesModels.add(new effitypeModel("三色色盘","5"));
        palettesModels.add(new effitypeModel("派对色盘","6"));
        palettesModels.add(new effitypeModel("云色盘","7"));
        palettesModels.add(new effitypeModel("熔岩色盘","8"));
        palettesModels.add(new effitypeModel("海洋色盘","9"));
        palettesModels.add(new effitypeModel("森林色盘","10"));
        palettesModels.add(new effitypeModel("彩虹色盘","11"));
        palettesModels.add(new effitypeModel("彩虹带色盘","12"));
        palettesModels.add(new effitypeModel("日落色盘1","13"));
        palettesModels.add(new effitypeModel("里文戴尔","14"));
        palettesModels.add(new effitypeModel("微风色盘","15"));
        palettesModels.add(new effitypeModel("红蓝色盘","16"));
        palettesModels.add(new effitypeModel("淡黄色盘","17"));
        palettesModels.add(new effitypeModel("红蓝流动","18"));
        palettesModels.add(new effitypeModel("飞溅色盘","19"));
        palettesModels.add(new effitypeModel("柔和色盘","20"));
        palettesModels.add(new effitypeModel("日落色盘2","21"));
        palettesModels.add(new effitypeModel("海滩色盘","22"));
        palettesModels.add(new effitypeModel("复古色盘","23"));
        palettesModels.add(new effitypeModel("启程色盘","24"));
        palettesModels.add(new effitypeModel("风景色盘","25"));
        palettesModels.add(new effitypeModel("山毛榉","26"));
        palettesModels.add(new effitypeModel("雪梨冰淇淋","27"));
        palettesModels.add(new effitypeModel("赫尔特","28"));
        palettesModels.add(new effitypeModel("赫尔特64","29"));
        palettesModels.add(new effitypeModel("湿润色盘","30"));
        palettesModels.add(new effitypeModel("七月色盘","31"));
        palettesModels.add(new effitypeModel("格林蒂奇","32"));
        palettesModels.add(new effitypeModel("红白色盘","33"));
        palettesModels.add(new effitypeModel("三次元色盘","34"));
        palettesModels.add(new effitypeModel("火焰色盘","35"));
        palettesModels.add(new effitypeModel("冰火色盘","36"));
        palettesModels.add(new effitypeModel("青玉色盘","37"));
        palettesModels.add(new effitypeModel("淡紫色盘","38"));
        palettesModels.add(new effitypeModel("秋季色盘","39"));
        palettesModels.add(new effitypeModel("洋红色盘","40"));
        palettesModels.add(new effitypeModel("红紫色盘","41"));
        palettesModels.add(new effitypeModel("黄红色盘","42"));
        palettesModels.add(new effitypeModel("蓝黄色盘","43"));
        palettesModels.add(new effitypeModel("橙青色盘","44"));
        palettesModels.add(new effitypeModel("提阿玛特","45"));
        palettesModels.add(new effitypeModel("四月之夜","46"));
        palettesModels.add(new effitypeModel("橙园色盘","47"));
        palettesModels.add(new effitypeModel("C9色盘1","48"));
        palettesModels.add(new effitypeModel("樱花色盘","49"));
        palettesModels.add(new effitypeModel("极光色盘1","50"));
        palettesModels.add(new effitypeModel("大西洋","51"));
        palettesModels.add(new effitypeModel("C9色盘2","52"));
        palettesModels.add(new effitypeModel("C9色盘3","53"));
        palettesModels.add(new effitypeModel("温度色盘","54"));
        palettesModels.add(new effitypeModel("极光色盘2","55"));
        palettesModels.add(new effitypeModel("小丑色盘","56"));
        palettesModels.add(new effitypeModel("糖果色盘1","57"));
        palettesModels.add(new effitypeModel("花漾时光","58"));
        palettesModels.add(new effitypeModel("花语仙境","59"));
        palettesModels.add(new effitypeModel("半蓝色盘","60"));
        palettesModels.add(new effitypeModel("粉红糖果","61"));
        palettesModels.add(new effitypeModel("红色之花","62"));
        palettesModels.add(new effitypeModel("水蓝闪光","63"));
        palettesModels.add(new effitypeModel("火辣色盘","64"));
        palettesModels.add(new effitypeModel("淡光色盘","65"));
        palettesModels.add(new effitypeModel("红色闪光","66"));
        palettesModels.add(new effitypeModel("闪烁红","67"));
        palettesModels.add(new effitypeModel("红色转变","68"));
        palettesModels.add(new effitypeModel("红色潮汐","69"));
        palettesModels.add(new effitypeModel("糖果色盘2","70"));

        // Both lists scroll along a diagonal from the top-right corner
        Path effi_path = new Path();
        Path pale_path = new Path();
        // Both paths are sized in pixels from the current display, so the diagonal follows the
        // screen and not a fixed layout size.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // On a 1080 by 2340 screen, the line runs from (1080, 0) to (0, 1170 - 200 = 970),
        // down-left across the upper half. A very short screen (under 400 px) would push the end
        // point above the top edge.
        pale_path.moveTo(screenWidth,0);
        pale_path.lineTo(0,screenHeight / 2 - 200);
        // The two paths are separate objects with the same geometry, so each manager gets its own
        // Path.
        effi_path.moveTo(screenWidth,0);
        effi_path.lineTo(0,screenHeight / 2 - 200);
        // One adapter class serves both wheels. Only the backing list differs.
        effitypelistAdapter effiadapter = new effitypelistAdapter(effitypeModels);
        effitypelistAdapter paleadapter = new effitypelistAdapter(palettesModels);
        effiLayoutmanager = new EffiLayoutmanager(effi_path,150);
        paleLayoutmanager = new EffiLayoutmanager(pale_path,150);
        // Runs when the effect wheel settles on an item.
        effiLayoutmanager.setOnItemSelectedListener(new EffiLayoutmanager.OnItemSelectedListener() {
            @Override
            public void onSelected(int layoutPosition) {
                // layoutPosition indexes effitypeModels directly.
                effitypeModel model = effitypeModels.get(layoutPosition);
                // Each link in the chain (listener, service, device list) is checked for null. A
                // missing link drops the selection without any error.
                if (disconverListener != null)
                {
                    wledcontrolservice service = disconverListener.onGetServiceInst();
                    if (service != null){
                        List<wledDevice> total_devicelist = service.getTotal_devicelist();
                        if (total_devicelist != null)
                        {
                            // Every device with bDevcieSelected set gets the change, not just the
                            // first, so several devices can be updated by one pick.
                            for (int i = 0; i < total_devicelist.size(); i++)
                            {
                                wledDevice device = total_devicelist.get(i);
                                if (device.bDevcieSelected)
                                {
                                    // The parsed number is stored on the device object before the
                                    // string goes to the service. The local copy then matches what
                                    // was sent, and getselecteddevice later reads it back on
                                    // reopen. parseInt cannot throw here because every value
                                    // string in the list is a plain integer.
                                    device.Device_EffiType = Integer.parseInt(model.getTypevalue());
                                    service.setDevice_EffectType(device,model.getTypevalue());
                                }
                            }
                        }
                    }
                }

            }
        });
        // Same flow as the effect listener, but it writes Device_paletype and calls
        // setDevice_palettes.
        paleLayoutmanager.setOnItemSelectedListener(new EffiLayoutmanager.OnItemSelectedListener() {
            @Override
            public void onSelected(int layoutPosition) {
                effitypeModel model = palettesModels.get(layoutPosition);
                if (disconverListener != null)
                {
                    wledcontrolservice service = disconverListener.onGetServiceInst();
                    if (service != null){
                        List<wledDevice> total_devicelist = service.getTotal_devicelist();

                        if (total_devicelist != null)
                        {
                            for (int i = 0; i < total_devicelist.size(); i++)
                            {
                                wledDevice device = total_devicelist.get(i);
                                if (device.bDevcieSelected)
                                {
                                    // Storing the value here keeps the palette restore step in
                                    // sync with the last pick.
                                    device.Device_paletype = Integer.parseInt(model.getTypevalue());
                                    service.setDevice_palettes(device,model.getTypevalue());
                                }
                            }
                        }
                    }
                }

            }
        });
        // Both wheels get identical behaviour: auto-selection, centred scrolling and the same
        // scale settings. This makes them look and react alike.
        effiLayoutmanager.setAutoSelect(true);
        effiLayoutmanager.setScrollMode(EffiLayoutmanager.SCROLL_MODE_CENTER);
        effiLayoutmanager.setItemScaleRatio(0.0f,0.0f,0.6f,0.45f,1,0.5f,0.6f,0.55f,0,1);
        paleLayoutmanager.setAutoSelect(true);
        paleLayoutmanager.setScrollMode(EffiLayoutmanager.SCROLL_MODE_CENTER);
        paleLayoutmanager.setItemScaleRatio(0.0f,0.0f,0.6f,0.45f,1,0.5f,0.6f,0.55f,0,1);
        // Each RecyclerView gets its manager before its adapter.
        fragmentEffiBinding.effiTypesView.setLayoutManager(effiLayoutmanager);
        fragmentEffiBinding.effiTypesView.setAdapter(effiadapter);
        fragmentEffiBinding.paleTypesView.setLayoutManager(paleLayoutmanager);
        fragmentEffiBinding.paleTypesView.setAdapter(paleadapter);

        // Only the first trip device flagged as selected is used to set up the wheels.
        tripinfo = getselecteddevice();
        if (tripinfo != null)
        {
            // Effect values skip numbers, so the effect wheel opens on the entry holding the stored
            // value (the first entry if none does); the stored palette is its own position.
            String effiValue = Integer.toString(tripinfo.devicebaseinfo.Device_EffiType);
            // With a stored effect of 54, effiValue is "54". Values 0 to 52 sit at indices 0 to
            // 52, and 53 is skipped, so the match is at index 53. The loop does not stop early,
            // but the values are distinct, so at most one entry can match.
            int effiPosition = 0;
            for (int i = 0; i < effitypeModels.size(); i++) {
                if (effitypeModels.get(i).getTypevalue().equals(effiValue)) effiPosition = i;
            }
            effiLayoutmanager.scrollToPosition(effiPosition);
            // The stored palette number doubles as its position, which works only because palette
            // values have no gaps.
            paleLayoutmanager.scrollToPosition(tripinfo.devicebaseinfo.Device_paletype);

            // The restored effect and palette are sent back through the service. This covers only
            // this one device, while other selected devices are left as they are.
            if (disconverListener != null) {
                wledcontrolservice service = disconverListener.onGetServiceInst();
                if (service != null) {
                    String typevalue = Integer.toString(tripinfo.devicebaseinfo.Device_EffiType);
                    service.setDevice_EffectType(tripinfo.devicebaseinfo,typevalue);
                    typevalue = Integer.toString(tripinfo.devicebaseinfo.Device_paletype);
                    service.setDevice_palettes(tripinfo.devicebaseinfo,typevalue);
                }
            }
        }
        else
        {
            // Without a selected trip device, both wheels start at their first entry and nothing
            // is sent.
            effiLayoutmanager.scrollToPosition(0);
            paleLayoutmanager.scrollToPosition(0);
        }
        return root;
    }
    /**
     * Returns the first entry in the service's trip-device list whose base device is selected, or
     * null if none is. It reads disconverListener and the service with no null check, so both must
     * already exist.
     */
    private wledtripinfo getselecteddevice(){
        List<wledtripinfo> totalTripDevcies = disconverListener.onGetServiceInst().getTotalTripDevcies();
        for (int i = 0;i < totalTripDevcies.size();i++){
            wledtripinfo tripinfo = totalTripDevcies.get(i);
            if (tripinfo.devicebaseinfo.bDevcieSelected){
                return tripinfo;
            }
        }
        return null;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails fast with a RuntimeException carrying the context's text if the host cannot
        // provide the listener. Fragments always get onAttach before onCreateView, so the listener
        // is in place by the time the view is built.
        if (context instanceof OnWledDisconverListener){
            disconverListener = (OnWledDisconverListener) context;
        }else{
            throw new RuntimeException(context.toString());
        }
    }
    @Override
    public void onDestroy() {
        // Drops the binding so the fragment no longer holds its views once destroyed.
        fragmentEffiBinding = null;
        super.onDestroy();
    }
}

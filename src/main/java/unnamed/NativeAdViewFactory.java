package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.telmeno.core.adcore.ad.data.result.NativeAd;

public interface NativeAdViewFactory {
    /**
     * 根据广告的样式类型创建广告容器
     *
     * @param context  上下文
     * @param template 广告的模板类型
     * @return 最终的广告视图容器
     */
    NativeAdView createAdView(int template, Context context, ViewGroup parent, NativeAd<?> adResult);
}

// Stand-in for the page transformer TabletTransformer of the com.viewpager.transforms package:
// the ToxicBakery view-pager-transforms class TabletTransformer.
package com.viewpager.transforms;

public class TabletTransformer extends com.ToxicBakery.viewpager.transforms.TabletTransformer {
}

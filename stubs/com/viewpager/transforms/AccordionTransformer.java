// Stand-in for the page transformer AccordionTransformer of the com.viewpager.transforms package:
// the ToxicBakery view-pager-transforms class AccordionTransformer.
package com.viewpager.transforms;

public class AccordionTransformer extends com.ToxicBakery.viewpager.transforms.AccordionTransformer {
}

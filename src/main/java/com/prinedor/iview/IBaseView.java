/*
 * Root contract: one method that receives a PageContainer page state.
 */
package com.prinedor.iview;

import com.prinedor.ui.widget.PageContainer;

public interface IBaseView {
    public void showPageByState(PageContainer.PageState pageState);
}

/*
 * Represents a product together with its list of status codes. Both the product and each code
 * return their display name from TextSource.getText, so either kind can be passed wherever a
 * TextSource is expected.
 */
package com.caldalor.sales.model.bean;

import com.caldalor.sales.model.base.TextSource;

import java.util.ArrayList;

public class ContractTypeBean extends BaseBean implements TextSource {
    private String productCode;
    private String productName;

    public ArrayList<CodeListEntity> getCodeList() {
        return codeList;
    }

    private ArrayList<CodeListEntity> codeList;

    public String getProductCode() {
        return productCode;
    }

    public String getProductName() {
        return productName;
    }

    /**
     * Returns productName unchanged, so a product with a null name yields null text.
     */
    @Override
    public String getText() {
        return productName;
    }

    public static class CodeListEntity implements TextSource {
        private String statusCode;
        private String statusName;

        public String getStatusCode() {
            return statusCode;
        }

        public String getStatusName() {
            return statusName;
        }

        /**
         * Returns statusName as the text, not statusCode.
         */
        @Override
        public String getText() {
            return statusName;
        }
    }

}

package td.enterprise.dmp.common.meta;

public class MetaCommonConstants {

    /**
     * Constants holder only, never instantiated.
     */
    private MetaCommonConstants() {
    }

    /** Metadata operations; typeOf() is the calc object type recorded for each. */
    public enum MetaDataHandleEnum {
        BackUp("备份"),
        CleanUp("清空"),
        Restore("还原");

        /**
         * The Chinese label is what gets stored as the calc object type, not the constant name.
         */
        private final String type;

        MetaDataHandleEnum(String type) {
            this.type = type;
        }

        public String typeOf() {
            return type;
        }
    }
}

package androidx.databinding;

/**
 * The mapper that DataBindingUtil creates in its static initialiser: it hands each layout to the
 * app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.obdelia.photovideostatussaver.DataBinderMapperImpl());
    }
}

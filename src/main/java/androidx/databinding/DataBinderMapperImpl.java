package androidx.databinding;

/**
 * The app's mapper: the app module's mapper, which brings in the mappers of every module it
 * depends on through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new cn.zenrorel.eky.DataBinderMapperImpl());
  }
}

/*
 * Registers the app module's generated binding mapper, so data binding can find its layouts.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new de.pelraro.android.mailapp.DataBinderMapperImpl());
  }
}

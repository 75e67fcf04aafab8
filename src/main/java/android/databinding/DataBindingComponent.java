package android.databinding;

/**
 * The component that a data-binding build generates for the app; this app's layouts use no
 * binding adapters, so it declares none.
 */
public interface DataBindingComponent {
}

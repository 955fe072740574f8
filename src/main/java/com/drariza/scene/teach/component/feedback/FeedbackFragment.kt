/*
 * Shows a full-screen dialog that slides in. In it the user picks feedback options from a
 * three-column grid, types a description and submits. The view model supplies the option list, the
 * clicked position and the submit result as observed values. The fragment renders the options
 * through the adapter, updates the submit button and records the picked titles for logging. A
 * successful submit shows a toast and dismisses the dialog. Views, then listeners, then observers
 * are set up in onViewCreated, so the adapter and views exist before any data arrives.
 */
package com.drariza.scene.teach.component.feedback

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drariza.scene.base.UiConfig
import com.drariza.scene.base.dialog.CommonDialogFragment
import com.drariza.scene.base.dialog.DialogAnimator
import com.drariza.scene.base.dialog.SlideDialogAnimator
import com.drariza.scene.base.fragment.SceneBaseFragment
import com.drariza.scene.teach.R
import com.drariza.scene.teach.log.FeedbackLog
import com.edu.classroom.core.ClassroomConfig
import com.edu.classroom.base.controllers.MultiTypeAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.edu.classroom.base.config.ClassroomConfig2

class FeedbackFragment() : CommonDialogFragment(null), FeedbackOptionClickListener {

    /**
     * Maps an option position to its title from R.array.feedback_option_texts. It is filled by
     * updateSubmitButtonState and passed to FeedbackLog when a submit result arrives.
     */
    private var feedbackItemsSelected = HashMap<Int, String>()

    /**
     * Set only by the secondary constructor. It must be assigned before viewModel is first read,
     * because the factory below reads it.
     */
    private lateinit var dependencyProvider: ClassroomConfig

    /**
     * The factory builds FeedbackViewModel from dependencyProvider, and viewModels keeps the
     * instance in the fragment's ViewModelStore.
     */
    private val viewModel: FeedbackViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return FeedbackViewModel(dependencyProvider) as T
            }
        }
    }

    /**
     * Registers this fragment under FeedbackOptionClickListener in the map handed to the adapter.
     */
    private val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter(linkedMapOf<Class<*>, Any>(FeedbackOptionClickListener::class.java to this))
    }

    constructor(dependencyProvider: ClassroomConfig) : this() {
        this.dependencyProvider = dependencyProvider
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.feedback_dialog
    }

    /**
     * Returns true to consume the back press and closes through the same path as the close button.
     */
    override fun onBackPressed(): Boolean {
        dismissAllowingStateLoss()
        return true
    }

    /**
     * Runs in this order while the view still exists, because both helpers call requireView(). The
     * slide offset is taken from the measured panel height and the keyboard is hidden before the
     * parent dismisses.
     */
    override fun dismissAllowingStateLoss() {
        updateAnimParam()
        hideSoftInput()
        super.dismissAllowingStateLoss()
    }

    override fun createDialogAnimController(): DialogAnimator? {
        return SlideDialogAnimator(this.contentLayout, this.maskView)
    }

    private fun hideSoftInput() {
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        if (imm != null) {
            requireView().et_description.let {
                imm.hideSoftInputFromWindow(it.windowToken, 0)
            }
        }
    }

    /**
     * Sets only a SlideDialogAnimator, so the slide distance equals the panel height. For example,
     * a panel 600 px tall gives fromY = 600f.
     */
    private fun updateAnimParam() {
        val dialogAnimController = dialogAnimController
        val slideDialogAnimator = dialogAnimController as? SlideDialogAnimator
        if (slideDialogAnimator != null) {
            val clContent = requireView().cl_content
            slideDialogAnimator.fromY = clContent.height.toFloat()
        }
    }

    private fun initData() {

        // Each emission replaces the whole adapter list, with every option wrapped in a
        // FeedbackOptionItem.
        viewModel.options.observe(viewLifecycleOwner, Observer { list ->
            adapter.setItems(list.map {
                FeedbackOptionItem(it)
            })
        })

        // Redraws only the clicked row, then updates the button state and toggles that position's
        // recorded title.
        viewModel.selectedPosition.observe(viewLifecycleOwner, Observer {
            adapter.notifyItemChanged(it)
            updateSubmitButtonState(it)
        })

        // The description is read when the result arrives, or "" if the text is null, and it is
        // logged on success and failure alike. On failure the dialog stays open so the user can
        // submit again.
        viewModel.submitResult.observe(viewLifecycleOwner, Observer {result ->
            val description = requireView().et_description.text?.toString() ?: ""
            FeedbackLog.logFeedbackSubmit(SceneBaseFragment.appLog, feedbackItemsSelected, description, result)
            if (result) {
                UiConfig.getInstance().toast.show(
                    requireActivity(), getString(
                        R.string.thank_for_feedback
                    )
                )
                dismissAllowingStateLoss()
            } else {
                UiConfig.getInstance().toast.show(
                    requireActivity(), getString(
                        R.string.network_error
                    )
                )
            }
        })
        // Called after all observers are registered, so the first option list is not missed.
        viewModel.fetchProblemTypes()
    }

    private fun initListener() {
        // A click that reaches contentLayout's own listener closes the dialog.
        this.contentLayout.setOnClickListener {
            this@FeedbackFragment.dismissAllowingStateLoss()
        }

        // Posted so cl_content has been laid out and its height is known before fromY is set and
        // hide() is called on the animator.
        requireView().cl_content.post {
            updateAnimParam()
            this@FeedbackFragment.dialogAnimController?.hide()
        }

        // Only the description text goes to submitProblem here.
        requireView().tv_submit.setOnClickListener {
            val etDescription = requireView().et_description
            viewModel.submitProblem(etDescription.text.toString())
        }

        requireView().iv_close.setOnClickListener {
            this@FeedbackFragment.dismissAllowingStateLoss()
        }

        requireView().et_description.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // A null position refreshes the button state without touching
                // feedbackItemsSelected.
                updateSubmitButtonState(null)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    private fun initView() {
        // The mask is made transparent and the content layout is stretched to fill the dialog.
        this.maskView.setBackgroundColor(Color.TRANSPARENT)
        contentLayout.layoutParams = contentLayout.layoutParams.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }

        with(requireView().rv_options) {
            // With no item animator, notifyItemChanged redraws the row without a change animation.
            itemAnimator = null
            adapter = this@FeedbackFragment.adapter
            // Three columns with vertical scrolling turned off, so every option is laid out at
            // once in the grid.
            layoutManager = object : GridLayoutManager(context, 3) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            addItemDecoration(GridSpacingDecoration(3))
        }
    }

    override fun initView(content: View) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, R.style.FeedbackDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.let {
                // The status and navigation bar color setters exist only from Lollipop on, so
                // older devices get just the fullscreen flag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    it.statusBarColor = Color.TRANSPARENT
                    val navigationBarColor = 0xFF1C1C1E.toInt()
                    it.navigationBarColor = navigationBarColor
                }
                it.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
            }
        }
    }

    override fun onGetCustomSystemUiVisibility(systemUiVisibility: Int): Int {
        // Clears only the hide-navigation layout flag and keeps every other flag in the value.
        return systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION.inv()
    }

    class GridSpacingDecoration(private val spanCount: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Assumes each item spans one column. With spanCount 3 and density 2.0, position 4
            // gives 4 % 3 = 1, so left = (16 + 0.5).toInt() = 16 px. It also gives 4 >= 3, so top
            // = (32 + 0.5).toInt() = 32 px. Position 0 gets no offset.
            val position = parent.getChildAdapterPosition(view)
            // Horizontal gap for every column but the first, vertical gap for every row but the first
            if (position % spanCount != 0) {
                outRect.left = (8 * ClassroomConfig2.instance.context.resources.displayMetrics.density + 0.5f).toInt()
            }
            if (position >= spanCount) {
                outRect.top = (16 * ClassroomConfig2.instance.context.resources.displayMetrics.density + 0.5f).toInt()
            }
        }
    }

    private fun updateSubmitButtonState(position: Int?) {
        // The button is active if the description is non-empty or at least one option is selected.
        // A null option list counts as zero selected.
        requireView().tv_submit.isActivated = requireView().et_description.text.isNotEmpty() || (viewModel.options.value?.filter { it.isSelected }?.size ?: 0) > 0
        // Toggles the recorded option title for the clicked position
        position?.let {
            // Each click emission flips the entry for its position. The position must be a valid
            // index into feedback_option_texts.
            if (feedbackItemsSelected.containsKey(position)) {
                feedbackItemsSelected.remove(position)
            } else {
                feedbackItemsSelected.put(position, resources.getStringArray(R.array.feedback_option_texts)[position])
            }
        }
    }

    override fun onFeedbackOptionItemClicked(position: Int, feedbackOption: FeedbackOption) {
        // Asks the view model to invert the option's selection. The UI changes only when
        // selectedPosition emits.
        viewModel.setOptionSelected(position, !feedbackOption.isSelected)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
        initData()
    }
}

// The panel's views (feedback_dialog), looked up by id.
private val View.cl_content: ConstraintLayout get() = findViewById(R.id.cl_content)
/**
 * Each getter runs findViewById again on every access; nothing is cached.
 */
private val View.et_description: EditText get() = findViewById(R.id.et_description)
private val View.tv_submit: TextView get() = findViewById(R.id.tv_submit)
private val View.iv_close: ImageView get() = findViewById(R.id.iv_close)
private val View.rv_options: RecyclerView get() = findViewById(R.id.rv_options)
